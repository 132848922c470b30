package com.valsatro.blogonapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

import com.valsatro.blogonapp.entity.BlogLink;
import com.valsatro.blogonapp.entity.BlogLinkAdapter;
import com.valsatro.blogonapp.entity.BlogPublicacao;
import com.valsatro.blogonapp.entity.BlogPublicacaoAdapter;
import com.valsatro.blogonapp.entity.BlogPublicacaoDescricao;
import com.valsatro.blogonapp.entity.MenuDetalheAdapter;
import com.valsatro.blogonapp.entity.MenuLateral;
import com.valsatro.blogonapp.entity.TipoMidia;
import com.valsatro.blogonapp.util.EstilosApp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.htmlcleaner.BaseToken;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

/**
 * Fetches blog pages with HtmlCleaner and turns them into adapters. Parse state and text buffers
 * are instance fields, so one instance should not handle two pages at once.
 */
public class ProxyBlog {
	
	//======================================================================================
	//			Constantes do Blog
	//======================================================================================
	static int BLOG_PAGINAS_QUANTIDADE = 4;
	public static String BLOG_URL_PRINCIPAL = "http://www.blog.example/";
	/**
	 * Copied once at class initialisation, so reassigning BLOG_URL_PRINCIPAL later does not change
	 * this value.
	 */
	static String BLOG_URL_PUBLICACOES = BLOG_URL_PRINCIPAL;
	//Exemplo: BLOG_URL_PUBLICACOES + "page/%i"
	static String BLOG_URL_PAGINACAO = "page/%i";
	//Exemplo: BLOG_URL_PUBLICACOES + "?s=%@"
	static String BLOG_URL_BUSCAR = "?s=%@";
	//Exemplo: BLOG_URL_PUBLICACOES + "sobre"
	static String BLOG_URL_SOBRE = "sobre";
	//Exemplo: "Contexto, Dicas Gerais, Agenda"
	static String BLOG_CATEGORIAS_TEXTO = "Viagem,Moda";
	//Esta relacao deve conter exatamente a mesma quantidade e ordem de BLOG_CATEGORIAS_TEXTO
	//Exemplo: "category/contexto/, category/dicas-gerais/, category/agenda/"
	static String BLOG_CATEGORIAS_VALOR = "category/viagem/,category/moda/";
	//======================================================================================
	//			Constantes HTML
	//======================================================================================
	static String BLOG_HTML_PUBLICACOES_CONSIDERAR = "loops-wrapper";
	static String BLOG_HTML_PUBLICACOES_DESCONSIDERAR = "center,text,comment,br,script,adsbygoogle";
	static String BLOG_HTML_DETALHE_CONSIDERAR = "content";
	static String BLOG_HTML_DETALHE_DESCONSIDERAR = "center,text,comment,br,script,adsbygoogle,comments";
	static String BLOG_HTML_TITULO = "h1";
	static String BLOG_HTML_AUTOR = "post-author";
	/**
	 * A multi-word class matches only when the class attribute equals this whole string in the
	 * same order.
	 */
	static String BLOG_HTML_DATA = "post-date entry-date updated";
	static String BLOG_HTML_TAGS = "post-tag";
	static String BLOG_HTML_CORPO_DESCONSIDERAR = "bottom-post,footerp2,post-rodape";
	static String BLOG_HTML_PARCEIROS = "xoxo blogroll";
	static String BLOG_HTML_CATEGORIAS = "main-nav";
	static String BLOG_HTML_SOBRE = "page-content entry-content";
	
	private Activity _activity;
	private Context _contexto;
	private int _larguraTela = 0;
	private HtmlCleaner _htmlCleaner;
	private TagNode siteCompleto;
	private String _textoAtual;
	private String _textoCompleto;
	private ArrayList<String> _listaTextoTipo;
	private ArrayList<Integer> _listaTextoPosicaoInicial;
	private ArrayList<Integer> _listaTextoPosicaoFinal;
	private ArrayList<String> _listaTextoUrl;
	
	/**
	 * _contexto stays null here. The Context constructor leaves _activity null and _larguraTela 0,
	 * which the adapters and size scaling read.
	 */
	public ProxyBlog(Activity pActivity, int pLarguraTela) {
		_activity = pActivity;
		_larguraTela = pLarguraTela;
		_htmlCleaner = new HtmlCleaner();
        CleanerProperties props = _htmlCleaner.getProperties();
        // Both constructors must keep the same cleaner settings. Omitting comments is what the
        // ContentNode casts in processarNodes depend on.
        props.setAllowHtmlInsideAttributes(true);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);
        props.setOmitComments(true);
	}
	
    public ProxyBlog(Context pContexto) {
		_contexto = pContexto;
		_htmlCleaner = new HtmlCleaner();
        CleanerProperties props = _htmlCleaner.getProperties();
        props.setAllowHtmlInsideAttributes(true);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);
        props.setOmitComments(true);
	}
	
	/**
	 * A null or empty sub-path loads the home page. Paths starting with "page" are appended to
	 * BLOG_URL_PUBLICACOES, others to BLOG_URL_PRINCIPAL, each after an extra "/". Returns null on
	 * IOException or when cleaning yields no tree. The parsed tree is kept in siteCompleto for
	 * montarPublicacoes and montarDetalhe.
	 */
	public BlogPublicacaoAdapter ObterPublicacoes(String pUrlSubSite, Boolean detalhe){
		BlogPublicacaoAdapter oRetorno = null;
		try {
			String urlBuscaPublicacoes = BLOG_URL_PUBLICACOES;
			if(pUrlSubSite != null && !pUrlSubSite.isEmpty()){
				if(verificarPaginacaoPaginaPrincipal(pUrlSubSite)){//se é paginação na página principal deste blog
					urlBuscaPublicacoes = BLOG_URL_PUBLICACOES + "/" + pUrlSubSite;
				}
				else{
					urlBuscaPublicacoes = BLOG_URL_PRINCIPAL + "/" + pUrlSubSite;
				}
			}
			URL url = new URL(urlBuscaPublicacoes);
            siteCompleto = _htmlCleaner.clean(url);			
			
			if(siteCompleto != null){
				if(detalhe && !BLOG_HTML_DETALHE_CONSIDERAR.isEmpty()){//se é uma página de detalhe
					oRetorno = montarDetalhe();
				}
				else{//procura todas as publicações desta página
					oRetorno = montarPublicacoes(pUrlSubSite == null || pUrlSubSite.isEmpty());				
				}
				
				// The title URL is replaced with the requested sub-path, matching the relative
				// form preencherLink stores.
				if(oRetorno != null && oRetorno.getCount() > 0 && detalhe){//é detalhe de publicação, e deve usar a url correta do detalhe
					BlogPublicacao oPublicacao = oRetorno.getItem(0);
					if(oPublicacao.getTitulo() != null)
						oPublicacao.getTitulo().setUrl(pUrlSubSite);
				}	
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return oRetorno;
	}
	
	
	/**
	 * Each direct child element of the container becomes one post unless it matches the exclusion
	 * list. A trailing empty BlogPublicacao is added only when the container had element children.
	 */
	public BlogPublicacaoAdapter montarPublicacoes(Boolean pPaginaPrincipal){
		//procura o container de todas as publicacoes
		TagNode nodePublicacoes = obterNodePorClassIdTagName(siteCompleto, BLOG_HTML_PUBLICACOES_CONSIDERAR);
		BlogPublicacaoAdapter oRetorno = new BlogPublicacaoAdapter(_activity, BLOG_PAGINAS_QUANTIDADE);
		if(nodePublicacoes != null && nodePublicacoes.hasChildren()){
			//todas as publicacoes
			TagNode[] filhosPublicacao = nodePublicacoes.getAllElements(false);
			if(filhosPublicacao != null && filhosPublicacao.length > 0){
				//percorre todas as publicacoes
				for(int i = 0; i < filhosPublicacao.length; i++){
					TagNode publicacao = filhosPublicacao[i];
					if(!verificarNodeProcurado(publicacao, BLOG_HTML_PUBLICACOES_DESCONSIDERAR)){//se não está nas categorias a desconsiderar
						BlogPublicacao publicacaoObjeto = new BlogPublicacao();
						publicacaoObjeto.setTitulo(obterLink(publicacao, BLOG_HTML_TITULO, true, true));
						publicacaoObjeto.setAutor(obterLink(publicacao, BLOG_HTML_AUTOR, false, false));
						publicacaoObjeto.setDataPublicacao(obterLink(publicacao, BLOG_HTML_DATA, false, false));
						publicacaoObjeto.setTags(obterLinks(publicacao, BLOG_HTML_TAGS));
						publicacaoObjeto.setDescricao(obterCorpoPublicacao(publicacao));
						oRetorno.add(publicacaoObjeto);
					}
				}
				//adiciona ao final um item vazio
				oRetorno.add(new BlogPublicacao());				
			}
		}
		return oRetorno;
	}
	
	/**
	 * Same as montarPublicacoes, but uses the detail container and also excludes "comments".
	 */
	public BlogPublicacaoAdapter montarDetalhe(){
		//procura o container de todas as publicacoes
		TagNode nodePublicacoes = obterNodePorClassIdTagName(siteCompleto, BLOG_HTML_DETALHE_CONSIDERAR);
		BlogPublicacaoAdapter oRetorno = new BlogPublicacaoAdapter(_activity, BLOG_PAGINAS_QUANTIDADE);
		if(nodePublicacoes != null && nodePublicacoes.hasChildren()){
			//todas as publicacoes
			TagNode[] filhosPublicacao = nodePublicacoes.getAllElements(false);
			if(filhosPublicacao != null && filhosPublicacao.length > 0){
				//percorre todas as publicacoes
				for(int i = 0; i < filhosPublicacao.length; i++){
					TagNode publicacao = filhosPublicacao[i];
					if(!verificarNodeProcurado(publicacao, BLOG_HTML_DETALHE_DESCONSIDERAR)){//se não está nas categorias a desconsiderar
						BlogPublicacao publicacaoObjeto = new BlogPublicacao();
						publicacaoObjeto.setTitulo(obterLink(publicacao, BLOG_HTML_TITULO, true, true));
						publicacaoObjeto.setAutor(obterLink(publicacao, BLOG_HTML_AUTOR, false, false));
						publicacaoObjeto.setDataPublicacao(obterLink(publicacao, BLOG_HTML_DATA, false, false));
						publicacaoObjeto.setTags(obterLinks(publicacao, BLOG_HTML_TAGS));
						publicacaoObjeto.setDescricao(obterCorpoPublicacao(publicacao));
						oRetorno.add(publicacaoObjeto);
					}
				}
				//adiciona ao final um item vazio
				oRetorno.add(new BlogPublicacao());				
			}
		}
		return oRetorno;
	}
	
	private Boolean verificarPaginacaoPaginaPrincipal(String pUrlPaginacao){
		String urlPaginacao = pUrlPaginacao.replace("\\?", "");
		
		if(urlPaginacao.indexOf("page") == 0 || urlPaginacao.indexOf("pagina") == 0)//se é paginação na página principal deste blog
			return true;
		else
			return false;
	}
	
	/**
	 * Depth-first search in document order that can return pNode itself. It returns the first
	 * match, or null when none exists.
	 */
	private TagNode obterNodePorClassIdTagName(TagNode pNode, String pClassIdTagName ){
		if(!verificarNodeProcurado(pNode, pClassIdTagName)){//se não é que queremos
			TagNode retorno = null;//node procurado
			
			TagNode[] filhos = pNode.getAllElements(false);
			if(filhos != null && filhos.length > 0){
				for(int i = 0; i < filhos.length; i++){
					retorno = obterNodePorClassIdTagName(filhos[i], pClassIdTagName);
					if(retorno != null)
						break;
				}
			}
			return retorno;
		}
		else
			return pNode;
	}
	
	/**
	 * Each comma-separated entry is compared, ignoring case, with the tag name, the whole class
	 * attribute or the id. Entries are not trimmed, so "a, b" yields " b", which never matches. A
	 * null or empty list matches nothing.
	 */
	private Boolean verificarNodeProcurado(TagNode pNode, String pClassIdTagName){
		Boolean isNodeProcurado = false;
		//verifica afinal deste node é o procurado
		if(pClassIdTagName != null && !pClassIdTagName.isEmpty()){//se foi setada a tag que estamos procurando
			String[] verificarItens = pClassIdTagName.split(",");			
			String tagName = pNode.getName();
			String className = pNode.getAttributeByName("class");
			String idName = pNode.getAttributeByName("id");
			
			if(verificarItens != null && verificarItens.length > 0){//se existem itens para considerar
				for(int i = 0; i < verificarItens.length; i++){
					String item = verificarItens[i];
					// "tag|value" requires both the tag name and the class or id to match. Only
					// the first two parts are read.
					String[] tagClassId = item.split("\\|");
					if(tagClassId != null && tagClassId.length > 1){
						String itemTag = tagClassId[0];
						String itemClassId = tagClassId[1];
						if(tagName != null && tagName.equalsIgnoreCase(itemTag)){
							if((className != null && className.equalsIgnoreCase(itemClassId)) || (idName != null && idName.equalsIgnoreCase(itemClassId))){
								isNodeProcurado = true;//isto é o que procuramos
								break;
							}
						}
					}
					else{
						if((tagName != null && tagName.equalsIgnoreCase(item)) || (className != null && className.equalsIgnoreCase(item)) || (idName != null && idName.equalsIgnoreCase(item))){
							isNodeProcurado = true;//isto é o que procuramos
							break;
						}
					}					
				}
			}
		}
		return isNodeProcurado;
	}
	
	/**
	 * Never returns null. Text and URL default to "". While walking, it skips subtrees that match
	 * the title, date or author selectors other than the one being read, so the author lookup does
	 * not pick up the title link.
	 */
	private BlogLink obterLink(TagNode pNode, String pClassIdTagName, Boolean pUrlObrigatorio, Boolean pConsiderarTituloLink){
		BlogLink retorno = new BlogLink();
		retorno.setTexto("");
		retorno.setUrl("");
		TagNode nodeLink = obterNodePorClassIdTagName(pNode, pClassIdTagName);
		if(nodeLink != null){
			//obtem uma lista de tags e textos a desconsiderar
			String desconsiderar = "";
			if(!BLOG_HTML_TITULO.isEmpty() && !pClassIdTagName.equalsIgnoreCase(BLOG_HTML_TITULO)){
				desconsiderar = BLOG_HTML_TITULO;
			}
			if(!BLOG_HTML_DATA.isEmpty() && !pClassIdTagName.equalsIgnoreCase(BLOG_HTML_DATA)){
				if(desconsiderar.isEmpty())
					desconsiderar = BLOG_HTML_DATA;
				else
					desconsiderar += "," + BLOG_HTML_DATA;
			}
			
			if(!BLOG_HTML_AUTOR.isEmpty() && !pClassIdTagName.equalsIgnoreCase(BLOG_HTML_AUTOR)){
				if(desconsiderar.isEmpty())
					desconsiderar = BLOG_HTML_AUTOR;
				else
					desconsiderar += "," + BLOG_HTML_AUTOR;
			}
			preencherLink(nodeLink, retorno, pUrlObrigatorio, desconsiderar, pConsiderarTituloLink);
			
			//tenta pegar o texto do node principal, se não conseguiu pegar dos filhos
			if(retorno.getTexto() == null || retorno.getTexto().isEmpty())
				retorno.setTexto(tratarTexto(nodeLink.getText()));
		}
		return retorno;
	}
	
	
	/**
	 * Only direct child elements of the container are visited, each searched recursively. Only
	 * links with both text and URL are kept. The result is never null.
	 */
	private ArrayList<BlogLink> obterLinks(TagNode pNode, String pClassIdTagName){
		ArrayList<BlogLink> retorno = new ArrayList<BlogLink>();
		//lista de nodes	
		TagNode nodeLink = obterNodePorClassIdTagName(pNode, pClassIdTagName);
		if(nodeLink != null){
			TagNode[] links = nodeLink.getAllElements(false);
			//percore todos os links a considerar e os preenche na lista de retorno
			for(int i = 0; i < links.length; i++){
				BlogLink tagObjeto = new BlogLink();
				tagObjeto.setTexto("");
				tagObjeto.setUrl("");
				preencherLink(links[i], tagObjeto, false, "", false);
				if(tagObjeto.getTexto() != null && !tagObjeto.getTexto().isEmpty() && tagObjeto.getUrl() != null && !tagObjeto.getUrl().isEmpty())
					retorno.add(tagObjeto);
			}
			return retorno;
		}
		else{
			return retorno;
		}
	}
	
	
	private void preencherLink(TagNode pNode, BlogLink pLink, Boolean pUrlObrigatorio, String pDesconsiderar, Boolean pConsiderarTituloLink){
		if(pDesconsiderar == null || pDesconsiderar.isEmpty() || !verificarNodeProcurado(pNode, pDesconsiderar)){//se não estamos querendo desconsiderar este node			
			//verifica afinal deste node é o procurado
			if(pNode.getName().equalsIgnoreCase("a")){
				pLink.setTexto(tratarTexto(pNode.getText().toString()));
				pLink.setUrl(pNode.getAttributeByName("href"));
				if(pLink.getUrl() != null && !pLink.getUrl().isEmpty())
					pLink.setUrl(pLink.getUrl().replace(BLOG_URL_PRINCIPAL, ""));
				
				if(pLink.getTexto() == null || pLink.getTexto().isEmpty()){//se não conseguiu pegar o texto
					if(pNode.hasAttribute("title")){//se encontrou o tag titulo
						pLink.setTexto(tratarTexto(pNode.getAttributeByName("title")));
					}
				}
			}
			else{
				TagNode[] filhos = pNode.getAllElements(false);
				if(filhos != null && filhos.length > 0){
					for(int i = 0; i < filhos.length; i++){
						preencherLink(filhos[i], pLink, pUrlObrigatorio, pDesconsiderar, pConsiderarTituloLink);
					}
				}
			}
		}
	}
	
	/**
	 * CR and LF are removed, not turned into spaces, so "a\nb" becomes "ab". Entities are then
	 * decoded and markup is dropped.
	 */
	private String tratarTexto(CharSequence pTexto){
		return Html.fromHtml(pTexto.toString().replace("\r", "").replace("\n", "").trim()).toString();
	}
	
	private ArrayList<BlogPublicacaoDescricao> obterCorpoPublicacao(TagNode pPublicacao){
		ArrayList<BlogPublicacaoDescricao> oRetorno = new ArrayList<BlogPublicacaoDescricao>();
		if(pPublicacao.getAllChildren() != null && pPublicacao.getAllChildren().size() > 0){
			processarNodes(pPublicacao, oRetorno);
		}
		return oRetorno;
	}
	
	/**
	 * Skips comments, footer blocks and the title, author, date and tags, which are read
	 * separately.
	 */
	private Boolean verificarJaUtilzouOuIgnorarNode(TagNode pNode){
		return verificarNodeProcurado(pNode, "comment") || verificarNodeProcurado(pNode, BLOG_HTML_CORPO_DESCONSIDERAR) || verificarNodeProcurado(pNode, BLOG_HTML_TITULO) || verificarNodeProcurado(pNode, BLOG_HTML_AUTOR) || verificarNodeProcurado(pNode, BLOG_HTML_DATA) || verificarNodeProcurado(pNode, BLOG_HTML_TAGS);
	}
	
	/**
	 * Each top-level child is one block. The buffers are reset per child and flushed after it, so
	 * text never merges across children. Any non-TagNode child is cast to ContentNode; this relies
	 * on setOmitComments(true) keeping comment tokens out of the tree.
	 */
	private void processarNodes(TagNode pPublicacao, ArrayList<BlogPublicacaoDescricao> pRetorno){
		for (int i = 0; i < pPublicacao.getAllChildren().size(); i++){
			_textoAtual = "";
			_textoCompleto = "";
			_listaTextoTipo = new ArrayList<String>();
			_listaTextoPosicaoInicial = new ArrayList<Integer>();
			_listaTextoPosicaoFinal = new ArrayList<Integer>();
			_listaTextoUrl = new ArrayList<String>();
			
			if(pPublicacao.getAllChildren().get(i).getClass().equals(TagNode.class)){//se for ainda um parágrafo
				TagNode paragrafoPai = ((TagNode)pPublicacao.getAllChildren().get(i));
				
				if(verificarJaUtilzouOuIgnorarNode(paragrafoPai))//se devemos ignorar este tipo de node
					continue;
				
				List<? extends BaseToken> filhos = paragrafoPai.getAllChildren();
				if(filhos != null && filhos.size() > 0)
					for (int j = 0; j < filhos.size(); j++){
						tratarParagrafoRecursivo(filhos.get(j), pRetorno);
					}
				else
					tratarParagrafoRecursivo(paragrafoPai, pRetorno);//não tem filhos, trata o proprio parágrafo
			}
			else{
				processarNodeTexto((ContentNode)pPublicacao.getAllChildren().get(i));
			}
			this.concluirTextoCorpoNode(pRetorno);
		}
	}
	
	/**
	 * Children are handled before the node itself, so an inline tag's text is already in
	 * _textoCompleto when its range is searched, and a <p> flushes only after all of its content.
	 */
	private void tratarParagrafoRecursivo(BaseToken baseToken, ArrayList<BlogPublicacaoDescricao> pRetorno){
		if(baseToken.getClass().equals(TagNode.class)){//se for um parágrafo
			TagNode paragrafoPai = ((TagNode)baseToken);
			
			if(verificarJaUtilzouOuIgnorarNode(paragrafoPai))//se devemos ignorar este tipo de node
				return;
			
			List<? extends BaseToken> filhos = paragrafoPai.getAllChildren();
			if(filhos != null && filhos.size() > 0)
				for (int j = 0; j < filhos.size(); j++){
					tratarParagrafoRecursivo(filhos.get(j), pRetorno);
				}
		}
		//trata o proprio node
		preencherCorpoNode(baseToken, pRetorno);
	}
	
	/**
	 * Images and iframes are appended at once, before any pending text is flushed, so an image
	 * inside a paragraph lands ahead of that paragraph's text in the list. p, ul and br flush the
	 * pending text. strong, span, em and a only record a style range.
	 */
	private void preencherCorpoNode(BaseToken baseToken, ArrayList<BlogPublicacaoDescricao> pRetorno){
		if(baseToken.getClass().equals(TagNode.class)){//se for um parágrafo
			TagNode paragrafoFilho = ((TagNode)baseToken);
			
			if(!paragrafoFilho.getName().isEmpty()){
				if(paragrafoFilho.getName().equalsIgnoreCase("img")){//imagem
					//adiciona a imagem na lista de retorno
					pRetorno.add(tratarImagem(paragrafoFilho));
				}
				else if(paragrafoFilho.getName().equalsIgnoreCase("iframe")){//video ou conteudo HTML
					//adiciona o video ou conteudo HTML na lista de retorno
					pRetorno.add(tratarVideoConteudoHtml(paragrafoFilho));						
				}
				else if(paragrafoFilho.getName().equalsIgnoreCase("p") || paragrafoFilho.getName().equalsIgnoreCase("ul") ||
						paragrafoFilho.getName().equalsIgnoreCase("br")){
					//processa o atual texto se houver e encerra
					concluirTextoCorpoNode(pRetorno);
				}
				else if(paragrafoFilho.getName().equalsIgnoreCase("strong") || paragrafoFilho.getName().equalsIgnoreCase("span") ||
						paragrafoFilho.getName().equalsIgnoreCase("em") || paragrafoFilho.getName().equalsIgnoreCase("a")){
					//processa o texto
					_textoAtual = tratarTexto(paragrafoFilho.getText());
					String tagNameTemp = paragrafoFilho.getName();
					
					//se não é link, verifica se possui alguma tag a antes
					//verifica se possui uma tag a antes, esta a terá prevalência
					if(!paragrafoFilho.getName().equalsIgnoreCase("a")){
						// An inline tag nested inside an <a> takes the link style and the
						// ancestor's href instead of its own style.
						TagNode parentTemp = paragrafoFilho.getParent();
						while(parentTemp != null){
							if(parentTemp.getName().equalsIgnoreCase("a")){
								tagNameTemp = parentTemp.getName();
								if(!_textoAtual.isEmpty())
									_listaTextoUrl.add(parentTemp.getAttributeByName("href"));
								break;
							}
							parentTemp = parentTemp.getParent();
						}
					}
					else if(!_textoAtual.isEmpty())//se o proprio é um link com texto, adiciona na lista de links
						_listaTextoUrl.add(paragrafoFilho.getAttributeByName("href"));
					
					//se realmente possui texto
					if(!_textoAtual.isEmpty()){//se tem texto
						_listaTextoTipo.add(tagNameTemp);
						// The range is the first occurrence of the text, so repeated text maps to
						// the earliest copy. With "foo bar foo", a strong "foo" gets 0..3. Text
						// not found starts at 0.
						int posicaoInicial = _textoCompleto.indexOf(_textoAtual);
						if(posicaoInicial < 0)
							posicaoInicial = 0;
						int posicaoFinal = posicaoInicial + _textoAtual.length();				
						_listaTextoPosicaoInicial.add(posicaoInicial);
						_listaTextoPosicaoFinal.add(posicaoFinal);
					}
				}
			}				
		}
		else{
			processarNodeTexto((ContentNode)baseToken);
		}
	}	
	
	
	private void processarNodeTexto(ContentNode pParagrafoFilho){
		_textoAtual = tratarTexto(pParagrafoFilho.getContent());
		//se realmente possui texto
		if(!_textoAtual.isEmpty()){//se tem texto
			_listaTextoTipo.add("text");
			// The range is searched in the text built so far, before this text is appended. Text
			// not found there starts at 0.
			int posicaoInicial = _textoCompleto.indexOf(_textoAtual);
			if(posicaoInicial < 0)
				posicaoInicial = 0;
			int posicaoFinal = posicaoInicial + _textoAtual.length();				
			_listaTextoPosicaoInicial.add(posicaoInicial);
			_listaTextoPosicaoFinal.add(posicaoFinal);
			
			if(_textoCompleto.isEmpty()){
				_textoCompleto = _textoAtual;
			}
			else{
				// Pieces are joined with a single space, so ranges refer to the space-joined
				// string, not the original markup.
				_textoCompleto =  _textoCompleto + " " + _textoAtual;
			}
		}
	}
	
	/**
	 * Styles are applied in recorded order, and "em" gets the normal style. Each range must lie
	 * within _textoCompleto. The buffers are reset even when nothing was added.
	 */
	private void concluirTextoCorpoNode(ArrayList<BlogPublicacaoDescricao> pRetorno){
		//monta o texto completo caso teho texto a ser inserido
		if(!_textoCompleto.trim().isEmpty()){
			Spannable textoAlterado = new SpannableString(_textoCompleto);
			int iLinks = 0;
			for (int x = 0; x < _listaTextoTipo.size(); x++){
				String tagNameTemp = _listaTextoTipo.get(x);
				int posicaoInicio = _listaTextoPosicaoInicial.get(x);
				int posicaoFim = _listaTextoPosicaoFinal.get(x);

				//verifica o tipo da tag para realizar o processo equivalente nos textos
				if(tagNameTemp.equalsIgnoreCase("text") || tagNameTemp.equalsIgnoreCase("em")){//texto normal
					EstilosApp.estilizarTextoNormal(_activity, textoAlterado, posicaoInicio, posicaoFim);
				}
				else if(tagNameTemp.equalsIgnoreCase("strong")){//negrito
					EstilosApp.estilizarTextoNegrito(_activity, textoAlterado, posicaoInicio, posicaoFim);
				}
				else if(tagNameTemp.equalsIgnoreCase("span")){//destaque
					EstilosApp.estilizarTextoDestaque(_activity, textoAlterado, posicaoInicio, posicaoFim);
				}
				else if(tagNameTemp.equalsIgnoreCase("a")){//link
					EstilosApp.estilizarTextoLink(_activity, textoAlterado, posicaoInicio, posicaoFim, _listaTextoUrl.get(iLinks));
					iLinks += 1;
				}
				
			}
			//adiciona no retorno o texto completo processado
			BlogPublicacaoDescricao oPublicacaoTexto = new BlogPublicacaoDescricao();
			oPublicacaoTexto.setTipoMidia(TipoMidia.Texto);
			oPublicacaoTexto.setTexto(textoAlterado);
			pRetorno.add(oPublicacaoTexto);
		}
		//limpa as variaveis
		_textoAtual = "";
		_textoCompleto = "";
		_listaTextoTipo = new ArrayList<String>();
		_listaTextoPosicaoInicial = new ArrayList<Integer>();
		_listaTextoPosicaoFinal = new ArrayList<Integer>();
		_listaTextoUrl = new ArrayList<String>();
	}
	
	private BlogPublicacaoDescricao tratarImagem(TagNode pParagrafoFilho){
		//dados desta UI
		BlogPublicacaoDescricao oPublicacaoImagem = new BlogPublicacaoDescricao();
		oPublicacaoImagem.setTipoMidia(TipoMidia.Imagem);
		oPublicacaoImagem.setUrl(pParagrafoFilho.getAttributeByName("src"));
		if(oPublicacaoImagem.getUrl() != null && !oPublicacaoImagem.getUrl().isEmpty()){
			if(oPublicacaoImagem.getUrl().indexOf("http") > -1 && pParagrafoFilho.getAttributes() != null && pParagrafoFilho.getAttributes().size() > 0){//se possui HTTP usa o primeiro atributo que contenha uma url completa
				for (String atributoValor : pParagrafoFilho.getAttributes().values()) {
					if(atributoValor.indexOf("http") > -1){
						oPublicacaoImagem.setUrl(atributoValor);
						break;
					}	
				}
			}
			
			if(oPublicacaoImagem.getUrl().indexOf("http") == -1)//url relativa recebe o endereço do blog
				oPublicacaoImagem.setUrl(BLOG_URL_PRINCIPAL + oPublicacaoImagem.getUrl());
				
			//monta a url da imagem com um encode equivalente no UTF-8 quando necessário
			String[] urls = oPublicacaoImagem.getUrl().split("/");
			if(urls != null && urls.length > 0){
				String nomeImagem = urls[urls.length - 1];
				try {
					oPublicacaoImagem.setUrl(oPublicacaoImagem.getUrl().replace(nomeImagem, URLEncoder.encode(nomeImagem, "UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}			
		
		String largura = pParagrafoFilho.getAttributeByName("width");
		String altura = pParagrafoFilho.getAttributeByName("height");
		
		if(largura != null && !largura.isEmpty())
			oPublicacaoImagem.setLargura(obterTamanho(largura));
		if(altura != null && !altura.isEmpty())
			oPublicacaoImagem.setAltura(obterTamanho(altura));
		
		if(oPublicacaoImagem.getLargura() == 0 || oPublicacaoImagem.getAltura() == 0){
		}
		
		//obtem-se a porcentagem de redução a ser aplicada
		double porcentagemReducao = _larguraTela * 100.0 / oPublicacaoImagem.getLargura() / 100.0;
		oPublicacaoImagem.setReducao(porcentagemReducao);
		
		return oPublicacaoImagem;
	}
	
	/**
	 * The size attribute as a whole number; 0 when it is missing or is not one, such as "100%" or
	 * "640px".
	 */
	private int obterTamanho(String pValor){
		try {
			return Integer.parseInt(pValor);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	private BlogPublicacaoDescricao tratarVideoConteudoHtml(TagNode pParagrafoFilho){
		//dados desta UI
		BlogPublicacaoDescricao oPublicacaoConteudoHtml = new BlogPublicacaoDescricao();
		oPublicacaoConteudoHtml.setUrl(pParagrafoFilho.getAttributeByName("src"));
		
		// A missing or non-integer iframe width or height is taken as 0 (not informed).
		oPublicacaoConteudoHtml.setLargura(obterTamanho(pParagrafoFilho.getAttributeByName("width")));
		oPublicacaoConteudoHtml.setAltura(obterTamanho(pParagrafoFilho.getAttributeByName("height")));

		//url sem protocolo recebe http:
		if(oPublicacaoConteudoHtml.getUrl().indexOf("http:") == -1 && oPublicacaoConteudoHtml.getUrl().indexOf("https:") == -1)
			oPublicacaoConteudoHtml.setUrl("http:" + oPublicacaoConteudoHtml.getUrl());
		
		if(oPublicacaoConteudoHtml.getUrl().indexOf("youtube") > -1){//video
			oPublicacaoConteudoHtml.setTipoMidia(TipoMidia.Video);
			
			// For YouTube the stored URL becomes the last segment without its query:
			// ".../embed/abc123?rel=0" gives "abc123".
			String[] videoUrl = oPublicacaoConteudoHtml.getUrl().split("/");
			if(videoUrl != null && videoUrl.length > 0){
				String idVideo = videoUrl[videoUrl.length - 1];
				String[] idVideoLista = idVideo.split("\\?");
				if(idVideo != null && idVideo.length() > 1){
					oPublicacaoConteudoHtml.setUrl(idVideoLista[0]);
				}
				else{
					oPublicacaoConteudoHtml.setUrl(idVideo);
				}
			}
			
			if(oPublicacaoConteudoHtml.getLargura() == 0 || oPublicacaoConteudoHtml.getAltura() == 0){//se não foi informado o tamanho, 310 x 177 na largura da tela
				double porcetagemLarguraEquivalente = _larguraTela * 100.0 / 310.0 / 100.0;
				oPublicacaoConteudoHtml.setLargura(_larguraTela);
				oPublicacaoConteudoHtml.setAltura((int)(177.0 * porcetagemLarguraEquivalente));
			}
			
			//obtem-se a porcentagem a ser aplicada
			double porcentagemReducao = _larguraTela * 100.0 / oPublicacaoConteudoHtml.getLargura() / 100.0;
			oPublicacaoConteudoHtml.setLargura((int)(oPublicacaoConteudoHtml.getLargura() * porcentagemReducao));
			oPublicacaoConteudoHtml.setAltura((int)(oPublicacaoConteudoHtml.getAltura() * porcentagemReducao));

		}
		else{//conteudo HTML
			oPublicacaoConteudoHtml.setTipoMidia(TipoMidia.ConteudoHtml);
			if(oPublicacaoConteudoHtml.getUrl().indexOf("instagram") > -1){//instagram
				//310 x 410 na largura da tela
				double porcetagemLarguraEquivalente = _larguraTela * 100.0 / 310.0 / 100.0;
				oPublicacaoConteudoHtml.setLargura(_larguraTela);
				oPublicacaoConteudoHtml.setAltura((int)(410.0 * porcetagemLarguraEquivalente));
			}
			else if(oPublicacaoConteudoHtml.getLargura() > _larguraTela){
				//obtem-se a porcentagem a ser aplicada
				double porcentagemReducao = _larguraTela * 100.0 / oPublicacaoConteudoHtml.getLargura() / 100.0;
				oPublicacaoConteudoHtml.setLargura((int)(oPublicacaoConteudoHtml.getLargura() * porcentagemReducao));
				oPublicacaoConteudoHtml.setAltura((int)(oPublicacaoConteudoHtml.getAltura() * porcentagemReducao));
			}
		}
		
		return oPublicacaoConteudoHtml;
	}
	
	/**
	 * Returns null on IOException, when cleaning yields no tree or when the page has no content
	 * container.
	 */
	public ArrayList<BlogPublicacaoDescricao> ObterSobre(){
		try {
			String urlSobre = BLOG_URL_PRINCIPAL + BLOG_URL_SOBRE;
			URL url = new URL(urlSobre);
            TagNode siteSobre = _htmlCleaner.clean(url);
			
			if(siteSobre != null){
				//procura o container de todas as publicacoes
				TagNode nodePublicacoes = obterNodePorClassIdTagName(siteSobre, BLOG_HTML_SOBRE);
				if(nodePublicacoes != null)
					return obterCorpoPublicacao(nodePublicacoes);				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Partner links are read from the home page. An empty adapter is returned on failure.
	 */
	public BlogLinkAdapter ObterBlogParceiros(){
		BlogLinkAdapter retorno = new BlogLinkAdapter(_activity);
		try {
			URL url = new URL(BLOG_URL_PUBLICACOES);
            TagNode siteParceiros = _htmlCleaner.clean(url);
			
			if(siteParceiros != null){
				//procura o container dos blogs parceiros
				ArrayList<BlogLink> parceiros = obterLinks(siteParceiros, BLOG_HTML_PARCEIROS);
				if(parceiros != null && parceiros.size() > 0){
					for (int i = 0; i < parceiros.size(); i++)
						retorno.add(parceiros.get(i));
					return retorno;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retorno;
	}
	
	/**
	 * "Home" with an empty value always comes first. When the HTML selector is set, a failed fetch
	 * or empty menu leaves only "Home", and the string lists are not used.
	 */
	public MenuDetalheAdapter ObterCategorias(){
		MenuDetalheAdapter retorno = new MenuDetalheAdapter(_activity);
		
		//insere primeiramente o link para a página principal
		MenuLateral linkPrincipal = new MenuLateral();
		linkPrincipal.setTexto("Home");
		linkPrincipal.setValor("");
		retorno.add(linkPrincipal);
		
		if(!BLOG_HTML_CATEGORIAS.isEmpty()){//se as categorias foram informadas via HTML preferimos esta opção
			try {
				URL url = new URL(BLOG_URL_PUBLICACOES);
	            TagNode siteMenu = _htmlCleaner.clean(url);
				
				if(siteMenu != null){
					//procura o container do menu de categorias
					ArrayList<BlogLink> menus = obterLinks(siteMenu, BLOG_HTML_CATEGORIAS);
					if(menus != null && menus.size() > 0){
						for (int i = 0; i < menus.size(); i++){
							MenuLateral linkMenu = new MenuLateral();
							linkMenu.setTexto(menus.get(i).getTexto());
							linkMenu.setValor(menus.get(i).getUrl());
							retorno.add(linkMenu);
						}
						return retorno;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{//se não foi informado no HTML pegamos pela String
			String[] listaNomes = BLOG_CATEGORIAS_TEXTO.split(",");
			String[] listaValores = BLOG_CATEGORIAS_VALOR.split(",");
			// Names and values pair by index. BLOG_CATEGORIAS_VALOR needs at least as many
			// entries, or the array access throws.
			for(int i = 0; i < listaNomes.length; i++){
				MenuLateral linkMenu = new MenuLateral();
				linkMenu.setTexto(listaNomes[i]);
				linkMenu.setValor(listaValores[i]);
				retorno.add(linkMenu);
			}
		}			
		return retorno;
	}
}
