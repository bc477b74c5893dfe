package com.alnoza.templates.Changes;

/**
 * The invitation catalogue.
 */
public class Masterinvit extends Master<Categoryinvit> {
}
