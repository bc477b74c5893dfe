package com.alnoza.templates.Changes;

/**
 * A category of the greetings catalogue, shaped like an invitation category.
 */
public class Categorygreet extends Categoryinvit {
}
