package com.netease.nieapp.model;

/**
 * A reply that carries nothing but the envelope; StatusResult checks it.
 */
public class ApiResponse extends StatusResult {
}
