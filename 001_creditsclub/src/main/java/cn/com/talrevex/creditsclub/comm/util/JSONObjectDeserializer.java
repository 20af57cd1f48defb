/*
 * Jackson deserializer that produces a fastjson JSONObject. It reads the current value as a
 * Jackson tree, writes the tree back to JSON text, and has fastjson parse that text.
 */
package cn.com.talrevex.creditsclub.comm.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class JSONObjectDeserializer extends JsonDeserializer<JSONObject> {
    @Override
    public JSONObject deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // readTree consumes the whole value at the parser's position, nested content included, and
        // leaves the parser after it.
        JsonNode node = p.getCodec().readTree(p);
        return JSON.parseObject(node.toString());
     }
}
