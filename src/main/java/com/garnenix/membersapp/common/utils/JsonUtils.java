package com.garnenix.membersapp.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.io.IOException;

/**
 * One shared Gson for the environment settings and the Retrofit converters. Besides the defaults
 * it reads and writes Joda DateTime fields as ISO-8601 text, e.g. "2021-03-04T10:15:00" or
 * "2021-03-04T10:15:00.000-04:00".
 */
public class JsonUtils {

    private static Gson gsonInstance;

    private JsonUtils() {
    }

    public static synchronized Gson getGsonInstance() {
        if (gsonInstance == null) {
            gsonInstance = new GsonBuilder()
                    .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter().nullSafe())
                    .create();
        }
        return gsonInstance;
    }

    private static class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
        private final DateTimeFormatter parser = ISODateTimeFormat.dateTimeParser().withOffsetParsed();

        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            out.value(value.toString());
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NUMBER) {
                return new DateTime(in.nextLong());
            }
            String text = in.nextString();
            if (text.isEmpty()) {
                return null;
            }
            return parser.parseDateTime(text);
        }
    }
}
