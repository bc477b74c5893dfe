package com.alnoza.templates.Changes;

/**
 * The greetings catalogue.
 */
public class Mastergreetings extends Master<Categorygreet> {
}
