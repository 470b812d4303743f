package com.cyvetor.api.bean;

/**
 * An outside player for one link scheme, from the app config. The names follow the server's JSON
 * keys (app_package, message_prompt, download_link).
 */
public class Player {

    private String scheme;
    private String app_package;
    private String message_prompt;
    private String download_link;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getMessage_prompt() {
        return message_prompt;
    }

    public void setMessage_prompt(String message_prompt) {
        this.message_prompt = message_prompt;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }
}
