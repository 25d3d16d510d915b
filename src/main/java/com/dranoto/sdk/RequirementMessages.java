/*
 * Holds the error text telling integrators how to provide the SDK application class.
 */
package com.dranoto.sdk;

public class RequirementMessages {
    static final String message = "Require define dranoto sdk application class. " +
            "extends " + App.class.getName() + " or ues " + PangApplication.class.getName() +
            ".setApplication()";
}
