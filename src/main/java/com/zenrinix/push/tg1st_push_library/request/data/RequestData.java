package com.zenrinix.push.tg1st_push_library.request.data;

/** Makes a request body from keys and values that alternate in one array. */
public interface RequestData {
    String getData(String[] keyValues);
}
