/*
 * Encrypts and decrypts with DES/ECB/PKCS5. The String methods carry the ciphertext as hex text
 * through Hex: HexToAscii on the way out and AsciiToHexa on the way in.
 */
package utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import teltadex.DadosConstantes;

/**
 * DES, ECB, PKCS5; a chave sao os bytes do texto da chave. O texto cifrado circula em hexadecimal
 * (utils.Hex), como no autorizador.
 */
public class Criptografia {

    private SecretKeySpec g_chave;

    public Criptografia() throws Exception {
        this(DadosConstantes.MASTER_KEY);
    }

    public Criptografia(String p_chave) throws Exception {
        // The key bytes are the UTF-8 bytes of the key text. Any key problem shows up only when
        // the cipher is initialised in executa.
        g_chave = new SecretKeySpec(p_chave.getBytes(StandardCharsets.UTF_8), "DES");
    }

    public byte[] encrypt(String p_texto) throws Exception {
        return executa(Cipher.ENCRYPT_MODE, p_texto.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(byte[] p_dados) throws Exception {
        return executa(Cipher.DECRYPT_MODE, p_dados);
    }

    public String encryptString(String p_texto) throws Exception {
        return new Hex().HexToAscii(encrypt(p_texto));
    }

    public String decryptString(String p_hexa) throws Exception {
        return new String(decrypt(new Hex().AsciiToHexa(p_hexa)), StandardCharsets.UTF_8);
    }

    private byte[] executa(int p_modo, byte[] p_dados) throws Exception {
        // A new Cipher is built on every call, so calls share only the key. PKCS5 padding rounds
        // output up to whole 8-byte blocks; an 8-byte text such as "ABCD1234" encrypts to 16
        // bytes.
        Cipher v_cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        v_cipher.init(p_modo, g_chave);
        return v_cipher.doFinal(p_dados);
    }
}
