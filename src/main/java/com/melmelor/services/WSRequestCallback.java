package com.melmelor.services;

import java.io.StringReader;

/**
 * Steps of a web service call made through WSRequestManager: parser reads the reply, then finish
 * runs. A call that cannot be made or fails reports through error instead.
 */
public interface WSRequestCallback {

    void parser(StringReader reader);

    void finish();

    void error(int code, String message);

}
