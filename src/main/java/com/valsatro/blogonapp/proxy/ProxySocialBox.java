/*
 * Sends app and device requests to the remote "Aplicativo" service through the inherited
 * efetuarChamadaServicoSocialBox call. Each method packs its arguments into a JSONObject and turns
 * the returned string into an entity or an integer. IncluirDispositivo saves the device id the
 * server returns in InfosAplicativoLocal, and the two notification-restriction methods read that
 * stored id back, so device registration must succeed before restrictions carry a real device. The
 * application id always comes from the id_aplicacao string resource.
 */
package com.valsatro.blogonapp.proxy;

import android.content.Context;

import com.valsatro.blogonapp.entity.Aplicacao;
import com.valsatro.blogonapp.util.InfosAplicativoLocal;
import com.valsatro.tazercraft.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxySocialBox extends Proxy
{
  /**
   * Service name shared by every request in this class; only the method name differs between
   * calls.
   */
  private static final String NOME_SERVICO = "Aplicativo";

  public ProxySocialBox(Context pContexto)
  {
    super(pContexto);
  }

  public Aplicacao ObterAplicacaoPorId()
  {
    JSONObject oParametros = new JSONObject();
    String nomeMetodo = "ObterAplicacaoPorId";

    // A JSONException here is only printed, so the request is still sent, possibly without
    // pIdAplicacao.
    try
    {
      oParametros.put("pIdAplicacao", super.getContexto().getString(R.string.id_aplicacao));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    String retorno = efetuarChamadaServicoSocialBox(NOME_SERVICO, nomeMetodo, oParametros);

    return Aplicacao.buildObjeto(retorno, getContexto(), nomeMetodo);
  }

  public int IncluirDispositivo(String pTokenDispositivo)
  {
    JSONObject oParametros = new JSONObject();
    String nomeMetodo = "IncluirDispositivo";

    try
    {
      // A default locale whose ISO 639-2 code is "por" sends "pt"; any other language, e.g. "spa",
      // falls back to "us".
      String idioma = "us";
      if (Locale.getDefault().getISO3Language().equalsIgnoreCase("por")) {
        idioma = "pt";
      }

      oParametros.put("pIdAplicacao", super.getContexto().getString(R.string.id_aplicacao));
      oParametros.put("pIdTipoDispositivo", 2);
      oParametros.put("pTokenDispositivo", pTokenDispositivo);
      oParametros.put("pIdioma", idioma);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    String retorno = efetuarChamadaServicoSocialBox(NOME_SERVICO, nomeMetodo, oParametros);

    int retornoId = jsonIntegerRetorno(retorno, nomeMetodo);

    // Only a positive id is stored, so a zero or negative result leaves any previously saved
    // device id in place.
    if (retornoId > 0)
    {
      InfosAplicativoLocal oInfo = new InfosAplicativoLocal(super.getContexto());
      oInfo.setarGeral_IdDispositivo(String.valueOf(retornoId));
    }

    return retornoId;
  }

  public int IncluirRestricaoNotificacao(int pIdNotificacao)
  {
    JSONObject oParametros = new JSONObject();
    String nomeMetodo = "IncluirRestricaoNotificacao";

    try
    {
      InfosAplicativoLocal oInfo = new InfosAplicativoLocal(super.getContexto());

      oParametros.put("pIdAplicacao", super.getContexto().getString(R.string.id_aplicacao));
      // Reads the id saved by IncluirDispositivo; if no device was registered yet, whatever the
      // store returns is sent as is.
      oParametros.put("pIdDispositivo", oInfo.obterGeral_IdDispositivo());
      oParametros.put("pIdNotificacao", pIdNotificacao);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    String retorno = efetuarChamadaServicoSocialBox(NOME_SERVICO, nomeMetodo, oParametros);

    return jsonIntegerRetorno(retorno, nomeMetodo);
  }

  public int ExcluirRestricaoNotificacao(int pIdNotificacao)
  {
    JSONObject oParametros = new JSONObject();
    String nomeMetodo = "ExcluirRestricaoNotificacao";

    try
    {
      InfosAplicativoLocal oInfo = new InfosAplicativoLocal(super.getContexto());

      oParametros.put("pIdAplicacao", super.getContexto().getString(R.string.id_aplicacao));
      oParametros.put("pIdDispositivo", oInfo.obterGeral_IdDispositivo());
      oParametros.put("pIdNotificacao", pIdNotificacao);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    String retorno = efetuarChamadaServicoSocialBox(NOME_SERVICO, nomeMetodo, oParametros);

    return jsonIntegerRetorno(retorno, nomeMetodo);
  }
}
