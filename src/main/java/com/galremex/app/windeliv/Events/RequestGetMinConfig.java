package com.galremex.app.windeliv.Events;

/**
 * Asks for the min_price config value. Carries nothing.
 */
public class RequestGetMinConfig {
}
