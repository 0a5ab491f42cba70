/*
 * Holds a response status code and a signing-file path string. The code reads 0 and the path null
 * until they are set.
 */
package com.jaltarel.ydwapp.bean;

public class RespSignPdfBean {

    private int code;
    private String signingFilePath;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSigningFilePath() {
        return signingFilePath;
    }

    public void setSigningFilePath(String signingFilePath) {
        this.signingFilePath = signingFilePath;
    }
}
