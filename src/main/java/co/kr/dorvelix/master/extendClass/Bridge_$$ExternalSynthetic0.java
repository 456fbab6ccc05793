/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package co.kr.dorvelix.master.extendClass;

public class Bridge_$$ExternalSynthetic0 {
}
