package servidor;

/** Stand-in for the Facebook service (filled by its module). */
public class ServicoFacebook implements Servico {
	@Override
	public boolean atende(Requisicao pRequisicao) {
		return false;
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return null;
	}
}
