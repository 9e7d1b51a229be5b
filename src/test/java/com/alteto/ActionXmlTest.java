/*
 * Each case serves one XML text from the stub server at the same path, runs ActionXmlParser on it
 * and compares the first callback result.
 */
package com.alteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alteto.listener.HttpListener;
import com.alteto.xmlAction.ActionXmlParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the action-XML videos rest on: ActionXmlParser with XML that is cut or wrong. */
@RunWith(RobolectricTestRunner.class)
public class ActionXmlTest {
    @Rule
    public final Host host = new Host();

    static final String HEAD = "<HodoAD adid=\"ad-2\" play_check_time=\"1\" check_time=\"2\" isUploadVideoLog=\"false\">";
    static final String ACTION = "<action actionid=\"a0\" exeStr=\"vibrate\" buttonStart=\"0\" buttonShowTime=\"1\">";

    /**
     * Returns onDone's text, or failed when onFailed came first.
     */
    String parse(String xml) {
        host.server.serve("/ads/test.xml", xml);
        List<String> heard = new CopyOnWriteArrayList<>();
        ActionXmlParser parser = new ActionXmlParser(RuntimeEnvironment.getApplication(), host.server.url("/ads/test.xml"));
        parser.setListener(new HttpListener() {
            public void onDone(String result) {
                heard.add(result);
            }

            public void onFailed(String error) {
                heard.add("failed");
            }
        });
        parser.start();
        // Blocks until either callback arrives, since the parser runs on its own thread.
        Host.until(() -> !heard.isEmpty());
        return heard.get(0);
    }

    @Test
    public void cutXmlKeepsTheActionsReadAndWrongXmlFails() {
        // Cut after the first closed action: that action counts, giving size 1.
        assertEquals("VideoXml get size=1", parse(HEAD + ACTION + "</action><action actionid=\"a1\""));
        // An action opened but never closed counts for nothing.
        assertEquals("VideoXml get size=0", parse(HEAD + ACTION));
        // A head without the check and log attributes fails.
        assertEquals("failed", parse("<HodoAD adid=\"ad-2\">" + ACTION + "</action></HodoAD>"));
        // A button with no action around it fails.
        assertEquals("failed", parse(HEAD + "<button img=\"x.png\" exeStr=\"vibrate\" bid=\"b1\"/></HodoAD>"));
        // One fetch per parse.
        assertTrue(host.received("/ads/test.xml").size() == 4);
    }
}
