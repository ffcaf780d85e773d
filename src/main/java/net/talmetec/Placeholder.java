/*
 * Empty final class with no fields, methods or declared constructor.
 */
package net.talmetec;

public final class Placeholder {
}
