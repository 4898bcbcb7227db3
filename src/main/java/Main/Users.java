/*
 * Keeps account lines in one UTF-8 file: getReader reads it, emptyFile clears it and write appends
 * one line.
 */
package Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

// the saved accounts, one line each
public class Users {

	File file;
	
	public Users(String path) {
		file = new File(path);
	}
	
	public Scanner getReader() throws IOException {
		return new Scanner(file, StandardCharsets.UTF_8);
	}
	
	/**
	 * Opening a writer without append truncates the file to nothing.
	 */
	public void emptyFile() throws IOException {
		new FileWriter(file, StandardCharsets.UTF_8).close();
	}
	
	public void write(String line) throws IOException {
		FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8, true);
		writer.write(line + "\n");
		writer.close();
	}
	
}
