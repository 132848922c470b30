package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SocialBox back end, "Aplicativo" service: POST /socialbox/Aplicativo/<method>
 * with a JSON body, answered as {"<method>Result": ...}. The app comes from stubs/dados/aplicativo.json;
 * devices and notification restrictions are kept in memory for the server's run.
 */
public class ServicoSocialBox implements Servico {
	private static final String PREFIXO = "/socialbox/Aplicativo/";

	// Devices by id: the parameters IncluirDispositivo received, plus "Id".
	private static final Map<Integer, JsonObject> oDispositivos = new LinkedHashMap<>();
	// Restrictions by device id: notification type -> restriction id.
	private static final Map<Integer, Map<Integer, Integer>> oRestricoes = new LinkedHashMap<>();
	private static int ultimoIdDispositivo = 0;
	private static int ultimoIdRestricao = 0;

	@Override
	public boolean atende(Requisicao pRequisicao) {
		return pRequisicao.ehLocal() && pRequisicao.getCaminho().startsWith(PREFIXO);
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		String metodo = pRequisicao.getCaminho().substring(PREFIXO.length());
		JsonObject oParametros = pRequisicao.getCorpo().isEmpty() ? new JsonObject()
				: JsonParser.parseString(pRequisicao.getCorpo()).getAsJsonObject();
		JsonElement oResultado;
		switch (metodo) {
		case "ObterAplicacaoPorId":
			oResultado = obterAplicacao(texto(oParametros, "pIdAplicacao"));
			break;
		case "IncluirDispositivo":
			oResultado = new JsonPrimitive(incluirDispositivo(oParametros));
			break;
		case "IncluirRestricaoNotificacao":
			oResultado = new JsonPrimitive(incluirRestricao(numero(oParametros, "pIdDispositivo"), numero(oParametros, "pIdNotificacao")));
			break;
		case "ExcluirRestricaoNotificacao":
			oResultado = new JsonPrimitive(excluirRestricao(numero(oParametros, "pIdDispositivo"), numero(oParametros, "pIdNotificacao")));
			break;
		default:
			return null;
		}
		JsonObject oRetorno = new JsonObject();
		oRetorno.add(metodo + "Result", oResultado);
		return Resposta.json(oRetorno);
	}

	/** The app whose Id is pIdAplicacao, or null (the app then shows its retry state). */
	private static JsonElement obterAplicacao(String pIdAplicacao) {
		for (JsonElement oAplicacao : Dados.ler("aplicativo").getAsJsonArray("Aplicacoes")) {
			if (oAplicacao.getAsJsonObject().get("Id").getAsString().equals(pIdAplicacao))
				return oAplicacao;
		}
		return JsonNull.INSTANCE;
	}

	/** Stores the device with everything the app sent and returns its new id. */
	private static synchronized int incluirDispositivo(JsonObject pParametros) {
		JsonObject oDispositivo = pParametros.deepCopy();
		oDispositivo.addProperty("Id", ++ultimoIdDispositivo);
		oDispositivos.put(ultimoIdDispositivo, oDispositivo);
		return ultimoIdDispositivo;
	}

	/** Restriction id for this device and type (the same one if already there); 0 for an unknown device. */
	private static synchronized int incluirRestricao(int pIdDispositivo, int pIdNotificacao) {
		if (!oDispositivos.containsKey(pIdDispositivo))
			return 0;
		Map<Integer, Integer> oTipos = oRestricoes.computeIfAbsent(pIdDispositivo, k -> new LinkedHashMap<>());
		if (!oTipos.containsKey(pIdNotificacao))
			oTipos.put(pIdNotificacao, ++ultimoIdRestricao);
		return oTipos.get(pIdNotificacao);
	}

	/** 1 when a restriction was removed, 0 when there was none. */
	private static synchronized int excluirRestricao(int pIdDispositivo, int pIdNotificacao) {
		Map<Integer, Integer> oTipos = oRestricoes.get(pIdDispositivo);
		return oTipos != null && oTipos.remove(pIdNotificacao) != null ? 1 : 0;
	}

	/** For tests: the notification types restricted for the device. */
	public static synchronized Set<Integer> restricoes(int pIdDispositivo) {
		Map<Integer, Integer> oTipos = oRestricoes.get(pIdDispositivo);
		return oTipos == null ? new LinkedHashSet<>() : new LinkedHashSet<>(oTipos.keySet());
	}

	/** For tests: the registered devices' tokens (pTokenDispositivo) by id. */
	public static synchronized Map<Integer, String> dispositivos() {
		Map<Integer, String> oTokens = new LinkedHashMap<>();
		for (Map.Entry<Integer, JsonObject> oItem : oDispositivos.entrySet())
			oTokens.put(oItem.getKey(), texto(oItem.getValue(), "pTokenDispositivo"));
		return oTokens;
	}

	// The app sends ids as text ("1", "" before registration) or as numbers.
	private static String texto(JsonObject pParametros, String pNome) {
		JsonElement oValor = pParametros.get(pNome);
		return oValor == null || oValor.isJsonNull() ? "" : oValor.getAsString();
	}

	private static int numero(JsonObject pParametros, String pNome) {
		try {
			return Integer.parseInt(texto(pParametros, pNome).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
