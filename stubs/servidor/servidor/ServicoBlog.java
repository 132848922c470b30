package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the blog the app reads, a WordPress-like site at www.blog.example (reached through
 * the proxy setting). Its HTML pages are built from stubs/dados/blog.json and marked up as
 * ProxyBlog reads them: the home page, page/<n>/ paging (also behind a category, a tag and a
 * search), category/<slug>/, tag/<slug>/, ?s=<terms> (every term in the title or the body), each
 * post at <yyyy>/<mm>/<slug>/, and sobre. Every page carries the category menu (main-nav) and the
 * partner links (xoxo blogroll). Post images (*.jpg, *.png) are left to ServicoImagens.
 */
public class ServicoBlog implements Servico {
	static final String HOST = "www.blog.example";
	static final String URL_BLOG = "http://www.blog.example/";

	private static final Pattern PAGINA = Pattern.compile("^(.*/)page/(\\d+)/?$");
	private static final Pattern PUBLICACAO = Pattern.compile("^/(\\d{4})/(\\d{2})/([^/]+)/$");
	private static final Pattern LISTA = Pattern.compile("^/(category|tag)/([^/]+)/$");
	private static final String[] MESES = { "janeiro", "fevereiro", "março", "abril", "maio", "junho", "julho",
			"agosto", "setembro", "outubro", "novembro", "dezembro" };

	@Override
	public boolean atende(Requisicao pRequisicao) {
		return HOST.equals(pRequisicao.getHost()) && !pRequisicao.getCaminho().toLowerCase().matches(".*\\.(jpe?g|png|gif)$");
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) {
		JsonObject oDados = Dados.ler("blog");
		String caminho = pRequisicao.getCaminho();
		// A path without its final slash, or one ending in page/1/, is served directly here, while
		// WordPress answers such addresses with a redirect to the canonical one.
		if (!caminho.endsWith("/"))
			caminho += "/";
		int pagina = 1;
		Matcher oPagina = PAGINA.matcher(caminho);
		if (oPagina.matches()) {
			caminho = oPagina.group(1);
			pagina = Integer.parseInt(oPagina.group(2));
		}

		if (caminho.equals("/")) {
			String busca = pRequisicao.getParametro("s");
			if (busca == null)
				return listar(oDados, publicacoes(oDados, null, null), pagina, "", "", "");
			List<JsonObject> oEncontradas = new ArrayList<>();
			for (JsonObject oPublicacao : publicacoes(oDados, null, null)) {
				if (contemTermos(textoPublicacao(oPublicacao), busca))
					oEncontradas.add(oPublicacao);
			}
			return listar(oDados, oEncontradas, pagina, "Resultados para: " + busca, "", "?s=" + busca.trim().replace(' ', '+'));
		}

		Matcher oLista = LISTA.matcher(caminho);
		if (oLista.matches()) {
			String tipo = oLista.group(1), slug = oLista.group(2);
			String nome = tipo.equals("category") ? nomeCategoria(oDados, slug) : nomeTag(oDados, slug);
			if (nome == null)
				return naoEncontrado(oDados);
			List<JsonObject> oPublicacoesLista = tipo.equals("category") ? publicacoes(oDados, slug, null) : publicacoes(oDados, null, slug);
			return listar(oDados, oPublicacoesLista, pagina, tipo.equals("category") ? nome : "Tag: " + nome, tipo + "/" + slug + "/", "");
		}

		Matcher oPublicacao = PUBLICACAO.matcher(caminho);
		if (oPublicacao.matches() && pagina == 1) {
			for (JsonObject oItem : publicacoes(oDados, null, null)) {
				if (enderecoPublicacao(oItem).equals(URL_BLOG + caminho.substring(1)))
					return Resposta.html(montarPagina(oDados, oItem.get("titulo").getAsString(),
							"<div id=\"content\">" + artigo(oDados, oItem)
									+ "<div id=\"comments\" class=\"comments-area\"><h3 class=\"comment-title\">Comentários</h3>"
									+ "<p class=\"nocomments\">Comente pelo Facebook.</p></div></div>"));
			}
		}

		if (caminho.equals("/sobre/") && pagina == 1) {
			JsonObject oSobre = oDados.getAsJsonObject("sobre");
			return Resposta.html(montarPagina(oDados, oSobre.get("titulo").getAsString(), "<div id=\"content\"><h1 class=\"page-title\">"
					+ escapar(oSobre.get("titulo").getAsString()) + "</h1><div class=\"page-content entry-content\">"
					+ corpo(oDados, oSobre) + "</div></div>"));
		}
		return naoEncontrado(oDados);
	}

	/** The posts, newest first, of a category or a tag (by slug) or all of them. */
	private static List<JsonObject> publicacoes(JsonObject pDados, String pCategoria, String pTag) {
		List<JsonObject> oRetorno = new ArrayList<>();
		for (JsonElement oItem : pDados.getAsJsonArray("publicacoes")) {
			JsonObject oPublicacao = oItem.getAsJsonObject();
			boolean incluir = pCategoria == null && pTag == null;
			for (JsonElement oCategoria : oPublicacao.getAsJsonArray("categorias"))
				incluir |= oCategoria.getAsString().equals(pCategoria);
			for (JsonElement oTag : oPublicacao.getAsJsonArray("tags"))
				incluir |= slug(oTag.getAsString()).equals(pTag);
			if (incluir)
				oRetorno.add(oPublicacao);
		}
		oRetorno.sort((a, b) -> b.get("data").getAsString().compareTo(a.get("data").getAsString()));
		return oRetorno;
	}

	/**
	 * One page of a listing: the posts in "loops-wrapper" (with an ad slot after the second, as the
	 * site has), then the page links. A page past the last is not found; an empty first page says so.
	 */
	private static Resposta listar(JsonObject pDados, List<JsonObject> pPublicacoes, int pPagina, String pTitulo, String pBase, String pBusca) {
		int porPagina = pDados.get("porPagina").getAsInt();
		int paginas = (pPublicacoes.size() + porPagina - 1) / porPagina;
		if (pPagina < 1 || (pPagina > 1 && pPagina > paginas))
			return naoEncontrado(pDados);
		StringBuilder html = new StringBuilder("<div id=\"content\" class=\"list-post\">");
		if (!pTitulo.isEmpty())
			html.append("<h1 class=\"page-title\">").append(escapar(pTitulo)).append("</h1>");
		if (pPublicacoes.isEmpty()) {
			html.append("<div class=\"no-results\"><p>Nada encontrado.</p></div>");
		} else {
			html.append("<div class=\"loops-wrapper\">");
			List<JsonObject> oPagina = pPublicacoes.subList((pPagina - 1) * porPagina, Math.min(pPagina * porPagina, pPublicacoes.size()));
			for (int i = 0; i < oPagina.size(); i++) {
				html.append(artigo(pDados, oPagina.get(i)));
				if (i == 1)
					html.append("<ins class=\"adsbygoogle\" style=\"display:block\" data-ad-client=\"ca-pub-0000000000000000\" data-ad-slot=\"1000000001\"></ins>")
							.append("<script>(adsbygoogle = window.adsbygoogle || []).push({});</script>");
			}
			html.append("</div><div class=\"pagenav clearfix\">");
			for (int i = 1; i <= paginas; i++) {
				if (i == pPagina)
					html.append("<span class=\"current\">").append(i).append("</span>");
				else
					html.append("<a href=\"").append(escapar(URL_BLOG + pBase + (i == 1 ? "" : "page/" + i + "/") + pBusca))
							.append("\" class=\"number\">").append(i).append("</a>");
			}
			html.append("</div>");
		}
		html.append("</div>");
		return Resposta.html(montarPagina(pDados, pTitulo, html.toString()));
	}

	private static Resposta naoEncontrado(JsonObject pDados) {
		String html = montarPagina(pDados, "Página não encontrada", "<div id=\"content\"><h1 class=\"page-title\">Página não encontrada</h1>"
				+ "<p>O endereço procurado não existe.</p></div>");
		return new Resposta(404, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The site around pConteudo: header with the category menu, sidebar with the partner links, footer. */
	private static String montarPagina(JsonObject pDados, String pTitulo, String pConteudo) {
		String nome = pDados.get("nome").getAsString();
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"pt-BR\"><head><meta charset=\"UTF-8\">");
		html.append("<title>").append(escapar(pTitulo.isEmpty() ? nome : pTitulo + " | " + nome)).append("</title>");
		html.append("<script type=\"text/javascript\">var temaOpcoes = {\"lightbox\": true};</script></head>\n<body>");
		html.append("<div id=\"pagewrap\"><div id=\"header\"><div id=\"site-logo\"><a href=\"").append(URL_BLOG).append("\">")
				.append(escapar(nome)).append("</a></div><div id=\"site-description\">").append(escapar(pDados.get("descricao").getAsString()))
				.append("</div>\n<ul id=\"main-nav\" class=\"main-nav\"><li class=\"menu-item\"><a href=\"").append(URL_BLOG).append("\">Início</a></li>");
		for (JsonElement oItem : pDados.getAsJsonArray("categorias")) {
			JsonObject oCategoria = oItem.getAsJsonObject();
			html.append("<li class=\"menu-item\"><a href=\"").append(URL_BLOG).append("category/").append(oCategoria.get("slug").getAsString())
					.append("/\">").append(escapar(oCategoria.get("nome").getAsString())).append("</a></li>");
		}
		html.append("</ul></div>\n<div id=\"body\"><div id=\"layout\">").append(pConteudo).append("</div>\n");
		html.append("<div id=\"sidebar\"><div class=\"widget widget_links\"><h4 class=\"widgettitle\">Parceiros</h4><ul class=\"xoxo blogroll\">");
		for (JsonElement oItem : pDados.getAsJsonArray("parceiros")) {
			JsonObject oParceiro = oItem.getAsJsonObject();
			html.append("<li><a href=\"").append(escapar(oParceiro.get("url").getAsString())).append("\" target=\"_blank\">")
					.append(escapar(oParceiro.get("nome").getAsString())).append("</a></li>");
		}
		html.append("</ul></div></div></div>\n<div id=\"footer\"><p><a href=\"").append(URL_BLOG).append("sobre/\">Sobre</a> · ")
				.append(escapar(nome)).append("</p></div></div></body></html>");
		return html.toString();
	}

	/** A post: title link, author and date, body, tags, and its categories in the footer block. */
	private static String artigo(JsonObject pDados, JsonObject pPublicacao) {
		String data = pPublicacao.get("data").getAsString();
		String titulo = escapar(pPublicacao.get("titulo").getAsString());
		StringBuilder html = new StringBuilder("<article id=\"post-").append(pPublicacao.get("slug").getAsString())
				.append("\" class=\"post type-post status-publish\">");
		html.append("<h1 class=\"post-title entry-title\"><a href=\"").append(enderecoPublicacao(pPublicacao)).append("\" title=\"")
				.append(titulo).append("\">").append(titulo).append("</a></h1>");
		html.append("<div class=\"post-meta\"><span class=\"post-author\">").append(escapar(pPublicacao.get("autor").getAsString()))
				.append("</span><time class=\"post-date entry-date updated\" datetime=\"").append(data.replace(' ', 'T')).append(":00-03:00\">")
				.append(Integer.parseInt(data.substring(8, 10))).append(" de ").append(MESES[Integer.parseInt(data.substring(5, 7)) - 1])
				.append(" de ").append(data.substring(0, 4)).append("</time></div>");
		html.append("<div class=\"entry-content\">").append(corpo(pDados, pPublicacao)).append("</div>");
		html.append("<p class=\"post-tag\">Tags: ");
		String separador = "";
		for (JsonElement oTag : pPublicacao.getAsJsonArray("tags")) {
			html.append(separador).append("<a href=\"").append(URL_BLOG).append("tag/").append(slug(oTag.getAsString()))
					.append("/\" rel=\"tag\">").append(escapar(oTag.getAsString())).append("</a>");
			separador = ", ";
		}
		html.append("</p><div class=\"post-rodape\">Publicado em ");
		separador = "";
		for (JsonElement oCategoria : pPublicacao.getAsJsonArray("categorias")) {
			html.append(separador).append("<a href=\"").append(URL_BLOG).append("category/").append(oCategoria.getAsString())
					.append("/\" rel=\"category tag\">").append(escapar(nomeCategoria(pDados, oCategoria.getAsString()))).append("</a>");
			separador = ", ";
		}
		return html.append("</div></article>").toString();
	}

	/** The body blocks: paragraphs of runs, images (with or without a size, in pixels or not), YouTube (with or without a size) and Instagram iframes. */
	private static String corpo(JsonObject pDados, JsonObject pPublicacao) {
		StringBuilder html = new StringBuilder();
		for (JsonElement oItem : pPublicacao.getAsJsonArray("corpo")) {
			JsonObject oBloco = oItem.getAsJsonObject();
			if (oBloco.has("p")) {
				html.append("<p>").append(trechos(pDados, oBloco.get("p"))).append("</p>");
			} else if (oBloco.has("img")) {
				html.append("<p><img src=\"").append(escapar(oBloco.get("img").getAsString())).append("\" class=\"aligncenter size-large\" alt=\"")
						.append(escapar(oBloco.has("alt") ? oBloco.get("alt").getAsString() : "")).append("\"");
				if (oBloco.has("largura"))
					html.append(" width=\"").append(oBloco.get("largura").getAsString()).append("\" height=\"").append(oBloco.get("altura").getAsString()).append("\"");
				html.append(" /></p>");
			} else if (oBloco.has("youtube")) {
				html.append("<p><iframe");
				if (oBloco.has("largura"))
					html.append(" width=\"").append(oBloco.get("largura").getAsInt()).append("\" height=\"").append(oBloco.get("altura").getAsInt()).append("\"");
				html.append(" src=\"//www.youtube.com/embed/").append(oBloco.get("youtube").getAsString())
						.append("?rel=0\" frameborder=\"0\" allowfullscreen></iframe></p>");
			} else if (oBloco.has("instagram")) {
				html.append("<p><iframe src=\"//instagram.com/p/").append(oBloco.get("instagram").getAsString()).append("/embed/\" width=\"")
						.append(oBloco.get("largura").getAsInt()).append("\" height=\"").append(oBloco.get("altura").getAsInt())
						.append("\" frameborder=\"0\" scrolling=\"no\" allowtransparency=\"true\"></iframe></p>");
			}
		}
		return html.toString();
	}

	/** Runs: plain text, {"strong"|"em"|"span": runs}, {"a": runs, "href": url | "post": slug}, {"img": url}, {"br": true}. */
	private static String trechos(JsonObject pDados, JsonElement pTrechos) {
		if (pTrechos.isJsonPrimitive())
			return escapar(pTrechos.getAsString());
		if (pTrechos.isJsonArray()) {
			StringBuilder html = new StringBuilder();
			for (JsonElement oTrecho : pTrechos.getAsJsonArray())
				html.append(trechos(pDados, oTrecho));
			return html.toString();
		}
		JsonObject oTrecho = pTrechos.getAsJsonObject();
		if (oTrecho.has("strong"))
			return "<strong>" + trechos(pDados, oTrecho.get("strong")) + "</strong>";
		if (oTrecho.has("em"))
			return "<em>" + trechos(pDados, oTrecho.get("em")) + "</em>";
		if (oTrecho.has("span"))
			return "<span style=\"color: #c0392b;\">" + trechos(pDados, oTrecho.get("span")) + "</span>";
		if (oTrecho.has("a")) {
			if (oTrecho.has("post"))
				return "<a href=\"" + enderecoPublicacao(publicacao(pDados, oTrecho.get("post").getAsString())) + "\">" + trechos(pDados, oTrecho.get("a")) + "</a>";
			return "<a href=\"" + escapar(oTrecho.get("href").getAsString()) + "\" target=\"_blank\">" + trechos(pDados, oTrecho.get("a")) + "</a>";
		}
		if (oTrecho.has("img"))
			return "<img src=\"" + escapar(oTrecho.get("img").getAsString()) + "\" />";
		return "<br />";
	}

	/** The plain text of runs, for searching. */
	private static String texto(JsonElement pTrechos) {
		if (pTrechos.isJsonPrimitive())
			return pTrechos.getAsString();
		StringBuilder texto = new StringBuilder();
		if (pTrechos.isJsonArray()) {
			for (JsonElement oTrecho : pTrechos.getAsJsonArray())
				texto.append(texto(oTrecho));
		} else {
			for (String chave : new String[] { "strong", "em", "span", "a" })
				if (pTrechos.getAsJsonObject().has(chave))
					texto.append(texto(pTrechos.getAsJsonObject().get(chave)));
			texto.append(' ');
		}
		return texto.toString();
	}

	private static String textoPublicacao(JsonObject pPublicacao) {
		StringBuilder texto = new StringBuilder(pPublicacao.get("titulo").getAsString());
		for (JsonElement oBloco : pPublicacao.getAsJsonArray("corpo"))
			if (oBloco.getAsJsonObject().has("p"))
				texto.append(' ').append(texto(oBloco.getAsJsonObject().get("p")));
		return texto.toString();
	}

	/** Whether every word of pBusca is in pTexto, ignoring case and accents. */
	private static boolean contemTermos(String pTexto, String pBusca) {
		String texto = normalizar(pTexto);
		for (String termo : normalizar(pBusca).split("\\s+"))
			if (!texto.contains(termo))
				return false;
		return true;
	}

	private static JsonObject publicacao(JsonObject pDados, String pSlug) {
		for (JsonElement oItem : pDados.getAsJsonArray("publicacoes"))
			if (oItem.getAsJsonObject().get("slug").getAsString().equals(pSlug))
				return oItem.getAsJsonObject();
		throw new IllegalStateException("blog.json: sem publicação " + pSlug);
	}

	/** http://www.blog.example/<yyyy>/<mm>/<slug>/ */
	private static String enderecoPublicacao(JsonObject pPublicacao) {
		String data = pPublicacao.get("data").getAsString();
		return URL_BLOG + data.substring(0, 4) + "/" + data.substring(5, 7) + "/" + pPublicacao.get("slug").getAsString() + "/";
	}

	private static String nomeCategoria(JsonObject pDados, String pSlug) {
		for (JsonElement oItem : pDados.getAsJsonArray("categorias"))
			if (oItem.getAsJsonObject().get("slug").getAsString().equals(pSlug))
				return oItem.getAsJsonObject().get("nome").getAsString();
		return null;
	}

	private static String nomeTag(JsonObject pDados, String pSlug) {
		for (JsonElement oItem : pDados.getAsJsonArray("publicacoes"))
			for (JsonElement oTag : oItem.getAsJsonObject().getAsJsonArray("tags"))
				if (slug(oTag.getAsString()).equals(pSlug))
					return oTag.getAsString();
		return null;
	}

	private static String normalizar(String pTexto) {
		return Normalizer.normalize(pTexto.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim();
	}

	/** "Sobrevivência" gives "sobrevivencia". */
	private static String slug(String pTexto) {
		return normalizar(pTexto).replaceAll("[^a-z0-9]+", "-");
	}

	private static String escapar(String pTexto) {
		return pTexto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
