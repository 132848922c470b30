package servidor;

/** Stand-in for the Blog service (filled by its module). */
public class ServicoBlog implements Servico {
	@Override
	public boolean atende(Requisicao pRequisicao) {
		return false;
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		return null;
	}
}
