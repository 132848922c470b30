package servidor;

/** Stand-in for the Twitter service (filled by its module). */
public class ServicoTwitter implements Servico {
	@Override
	public boolean atende(Requisicao pRequisicao) {
		return false;
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return null;
	}
}
