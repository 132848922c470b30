package servidor;

/** Stand-in for the Youtube service (filled by its module). */
public class ServicoYoutube implements Servico {
	@Override
	public boolean atende(Requisicao pRequisicao) {
		return false;
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return null;
	}
}
