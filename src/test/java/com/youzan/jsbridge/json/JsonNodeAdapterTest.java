package com.youzan.jsbridge.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bridge payload is read into nodes whatever its values are. */
@RunWith(RobolectricTestRunner.class)
public class JsonNodeAdapterTest {

    @Test
    public void nullsAndBooleansAreRead() {
        JsonNode node = new Gson().fromJson("{\"a\":null,\"b\":true,\"c\":\"x\"}", JsonNode.class);

        assertNull(node.children.get("a").value);
        assertEquals("true", node.children.get("b").getValue());
        assertEquals("x", node.children.get("c").getValue());
    }
}
