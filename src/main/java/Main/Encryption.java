/*
 * Derives an AES key from a password with PBKDF2 and turns text into one string and back. encrypt
 * returns the Base64 IV and the Base64 cipher text joined by ':'; decrypt splits on that colon,
 * which Base64 never contains, and needs the same key.
 */
package Main;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// AES for the saved passwords: the text is Base64 of the IV and Base64 of the cipher text, joined by ':'
public class Encryption {

	/**
	 * keyLength is in bits; the same password, salt, iterations and length give the same key,
	 * which decrypt needs.
	 */
	public SecretKeySpec createSecretKey(char[] password, byte[] salt, int iterations, int keyLength) throws GeneralSecurityException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
		byte[] key = factory.generateSecret(new PBEKeySpec(password, salt, iterations, keyLength)).getEncoded();
		return new SecretKeySpec(key, "AES");
	}
	
	public String encrypt(String text, SecretKeySpec key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// No IV is passed, so the cipher creates one; it is returned with the text because decrypt
		// needs it.
		byte[] iv = cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
		byte[] crypto = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(iv) + ":" + Base64.getEncoder().encodeToString(crypto);
	}
	
	public String decrypt(String text, SecretKeySpec key) throws GeneralSecurityException {
		String[] parts = text.split(":");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Base64.getDecoder().decode(parts[0])));
		return new String(cipher.doFinal(Base64.getDecoder().decode(parts[1])), StandardCharsets.UTF_8);
	}
	
}
