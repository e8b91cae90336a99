package com.solvoza.http;

/**
 * A file to upload with a form. BaseAPI's post methods take them; no caller makes one yet.
 */
public class FileParam {
}
