/*
 * Serializes any object to a JSON string with a fresh Jackson ObjectMapper on each call, turning
 * Jackson's checked processing error into an unchecked IllegalArgumentException.
 */
package com.ralvalor.ysm.core.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具
 */
public class JsonUtils {

    public static final String object2Json(Object object) {
        try {
            return new ObjectMapper().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
