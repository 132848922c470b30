package servidor;

/** One service of the stub server. */
public interface Servico {
	/** Whether this service answers the request (by its Host and path). */
	boolean atende(Requisicao pRequisicao);

	Resposta tratar(Requisicao pRequisicao) throws Exception;
}
