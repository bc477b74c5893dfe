package com.alnoza.templates.Changes;

/**
 * The template catalogue.
 */
public class MasterTemplate extends Master<Category> {
}
