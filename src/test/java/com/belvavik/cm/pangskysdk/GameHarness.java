/*
 * Gives each test a fresh temporary folder whose <api>.json files are the server's answers, a
 * GameServer on the port named in the manifest, and a launched MainActivity. Standard output is
 * captured before anything starts, so tests can search what the server and UnityPlayer printed;
 * stopGame stops the server and restores System.out.
 */
package com.belvavik.cm.pangskysdk;

import com.dranoto.sdk.util.ManifestReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;

import server.GameServer;

/** Runs the server stand-in at the manifest's address and MainActivity as UnityHost does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    protected MainActivity activity;
    protected HttpServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startGame() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        // Only the port is taken from this URL, because GameServer always binds 127.0.0.1.
        URI url = URI.create(ManifestReader.MetaData.getString(RuntimeEnvironment.getApplication(), "dranoto_server_url"));
        server = GameServer.start(answers.getRoot().toPath(), url.getPort());
        activity = UnityHost.launch();
    }

    @After
    public void stopGame() {
        server.stop(0);
        System.setOut(stdout);
    }

    /** The server answers api with code and data. */
    protected void answer(String api, int code, String data) throws Exception {
        // answer("login", 0, "\"userId\": \"u1\"") writes login.json as {"code": 0, "message":
        // "answer 0", "data": {"userId": "u1"}}; data goes in as raw JSON members, and a later
        // call for the same api overwrites the file.
        Files.writeString(answers.getRoot().toPath().resolve(api + ".json"),
                "{\"code\": " + code + ", \"message\": \"answer " + code + "\", \"data\": {" + data + "}}");
    }

    /** Initializes the SDK on game information with these fields, accepting the terms. */
    protected void initSdk(String gameInformation) throws Exception {
        // Extra fields are appended straight after the version members, so a non-empty value must
        // begin with a comma, as ScreensTest's CAFE does.
        answer("getGameInformation", 0, "\"termsVersion\": \"1\", \"privacyVersion\": \"1\"" + gameInformation);
        call("init", "click");
    }

    protected void call(String... lines) throws Exception {
        for (String line : lines) {
            UnityHost.call(activity, line);
        }
    }

    /** What Unity and the server printed so far. */
    protected String printed() {
        return printed.toString();
    }
}
