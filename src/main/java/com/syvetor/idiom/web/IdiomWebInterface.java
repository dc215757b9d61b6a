package com.syvetor.idiom.web;

/**
 * The JS bridge object of the app's web pages; the main business service hands its class name to the web fragment.
 */
public class IdiomWebInterface {
}
