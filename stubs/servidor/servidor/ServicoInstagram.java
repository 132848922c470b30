package servidor;

/** Stand-in for the Instagram service (filled by its module). */
public class ServicoInstagram implements Servico {
	@Override
	public boolean atende(Requisicao pRequisicao) {
		return false;
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return null;
	}
}
