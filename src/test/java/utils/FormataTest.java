/*
 * Checks the input masks, card and date-time formatting, and the date and CPF validation in
 * Formata.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormataTest {

    private final Formata formata = new Formata();

    @Test
    public void mascarasDeEntrada() {
        // Mode 3 is money, with the last two digits as cents: "5" gives 0,05 and an empty input
        // gives 0,00.
        assertEquals("0,05", formata.getFormatado("5", 3));
        assertEquals("1.234,56", formata.getFormatado("123456", 3));
        assertEquals("12.345.678,90", formata.getFormatado("1234567890", 3));
        assertEquals("12/34/5678", formata.getFormatado("12345678", 1));
        // Mode 1 masks eight digits as a date; the test expects eleven digits to come back as the
        // first ten with no mask.
        assertEquals("1234567890", formata.getFormatado("12345678901", 1));
        assertEquals("  /  /    ", formata.getFormatado("", 1));
        assertEquals("0,00", formata.getFormatado("", 3));
        assertEquals("123.456.789-0", formata.getFormatado("1234567890", 4));
        assertEquals("11 98765-4321", formata.getFormatado("11987654321", 5));
        // Card formatting keeps only the first sixteen digits, in groups of four.
        assertEquals("1234 5678 9012 3456", Formata.FormataCartao("1234567890123456789"));
        assertEquals("************3456", formata.mascaraCartao("1234567890123456"));
        // Date-time goes from year-first to day-first order and drops the fraction of a second.
        assertEquals("17/12/2026 15:04:09", Formata.FormataDataHora("2026-12-17 15:04:09.5"));
    }

    @Test
    public void validaDataECpf() {
        assertTrue(formata.ValidaData("31/01/1980"));
        assertTrue(formata.ValidaData("29/02/2001"));
        assertFalse(formata.ValidaData("31/04/1980"));
        assertFalse(formata.ValidaData("30/02/1980"));
        assertFalse(formata.ValidaData("01/13/1980"));
        // Day and month each need two digits.
        assertFalse(formata.ValidaData("1/1/1980"));
        assertFalse(formata.ValidaData("aa/01/1980"));
        // The valid and the invalid CPF differ only in the last check digit.
        assertTrue(Formata.validaCPF("111.444.777-35"));
        assertFalse(Formata.validaCPF("111.444.777-36"));
    }
}
