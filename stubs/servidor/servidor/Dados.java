package servidor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Reads the data files of stubs/dados. */
public class Dados {
	/** stubs/dados, found from the working directory (the project root) or the setting stub.dados. */
	public static Path pasta() {
		return Paths.get(System.getProperty("stub.dados", "stubs/dados")).toAbsolutePath();
	}

	/** A fresh copy of the JSON object of stubs/dados/<pNome>.json. */
	public static JsonObject ler(String pNome) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(pasta().resolve(pNome + ".json")), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("dados " + pNome, e);
		}
	}
}
