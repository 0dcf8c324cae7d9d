package com.software.museum.entity;

/**
 * The feedback server's reply to a posted feedback form.
 */
public class FeedBackResult {
    private int status;
    private String msg;
}
