package servidor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Image hosts: any path ending in .jpg, .jpeg, .png or .gif, on any host, gets a solid image.
 * A path segment "<w>x<h>" gives its size (else 320x240), a segment of six hex digits its colour
 * (else one drawn from the path), so each picture of the data files looks its own.
 */
public class ServicoImagens implements Servico {
	private static final Pattern TAMANHO = Pattern.compile("/(\\d{1,4})x(\\d{1,4})(/|$|\\.)");
	private static final Pattern COR = Pattern.compile("/([0-9a-fA-F]{6})(/|\\.|$)");

	@Override
	public boolean atende(Requisicao pRequisicao) {
		return pRequisicao.getCaminho().toLowerCase().matches(".*\\.(jpe?g|png|gif)$")
				|| pRequisicao.getCaminho().startsWith("/img/");
	}

	@Override
	public Resposta tratar(Requisicao pRequisicao) throws Exception {
		String caminho = pRequisicao.getCaminho();
		int largura = 320, altura = 240;
		Matcher oTamanho = TAMANHO.matcher(caminho);
		if (oTamanho.find()) {
			largura = Math.max(1, Integer.parseInt(oTamanho.group(1)));
			altura = Math.max(1, Integer.parseInt(oTamanho.group(2)));
		}
		Matcher oCor = COR.matcher(caminho);
		Color cor = oCor.find() ? new Color(Integer.parseInt(oCor.group(1), 16))
				: Color.getHSBColor(((pRequisicao.getHost() + caminho).hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		BufferedImage oImagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB);
		Graphics2D oGrafico = oImagem.createGraphics();
		oGrafico.setColor(cor);
		oGrafico.fillRect(0, 0, largura, altura);
		oGrafico.dispose();
		ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
		// The body is always PNG, even when the path ends in .jpg or .gif, where a real image host
		// sends the file in the format its path names.
		ImageIO.write(oImagem, "png", oBytes);
		return new Resposta(200, "image/png", oBytes.toByteArray());
	}
}
