/*
 * Flattens an XML string into a tag-name-to-text map with Android's pull parser; any parse failure
 * returns null.
 */
package sm.suming.sdk;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class Xml {
    public static Map<String, String> decodeXml(String xml) {
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Every start tag except the root named xml is stored; nextText reads its
                        // text and leaves the parser on the end tag, a repeated name overwrites
                        // the earlier value, and a tag with child tags makes nextText throw.
                        if (!"xml".equals(name)) {
                            map.put(name, parser.nextText());
                        }
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }
}
