/*
 * Checks the cipher against fixed hex vectors for the default key and for a given key, the round
 * trip of accented text, and that a different key cannot decrypt.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CriptografiaTest {

    // Vetores calculados a parte com "openssl enc -des-ecb" (DES, ECB, PKCS5).
    @Test
    public void cifraComoOVetorConhecidoEVolta() throws Exception {
        Criptografia mestre = new Criptografia();
        assertEquals("E9C621FA7672B2D76E4D7C871EE00931", mestre.encryptString("12340000"));
        // Decryption accepts lowercase hex, while encryption gives uppercase.
        assertEquals("12340000", mestre.decryptString("e9c621fa7672b2d76e4d7c871ee00931"));
        assertEquals("CFDCAC0E3937DD789B404D4537080378", new Criptografia("12345678").encryptString("CONFIGURACAO"));
        assertEquals("CONFIGURAÇÃO ALTERADA", mestre.decryptString(mestre.encryptString("CONFIGURAÇÃO ALTERADA")));
    }

    @Test(expected = Exception.class)
    public void chaveErradaNaoDecifra() throws Exception {
        new Criptografia("OUTRACHV").decryptString(new Criptografia().encryptString("12340000"));
    }
}
