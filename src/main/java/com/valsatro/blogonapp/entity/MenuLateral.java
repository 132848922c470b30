/*
 * Describes one menu entry: a value, label text, image resource id, selection flag, notification
 * count and module code. buildAdapterYoutube turns a JSON list response into a MenuDetalheAdapter
 * filled with these entries.
 */
package com.valsatro.blogonapp.entity;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLateral {
    private String Valor;
    private String Texto;
    private int Imagem;
    private boolean Selecionado;
    private int Notificacoes;
    private int Modulo;

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }

    public String getTexto() {
        return Texto;
    }

    public void setTexto(String texto) {
        Texto = texto;
    }

    public int getImagem() {
        return Imagem;
    }

    public void setImagem(int imagem) {
        Imagem = imagem;
    }

    public boolean isSelecionado() {
        return Selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        Selecionado = selecionado;
    }

    public int getNotificacoes() {
        return Notificacoes;
    }

    public void setNotificacoes(int notificacoes) {
        Notificacoes = notificacoes;
    }

    public int getModulo() {
        return Modulo;
    }

    public void setModulo(int modulo) {
        Modulo = modulo;
    }

    /**
     * Parses the string's items array, taking id as the value and snippet.title as the text, and
     * adds an entry only when contentDetails.itemCount is above zero, so an item with a count of 0
     * is left out. A JSONException stops the loop, prints the trace and returns the adapter with
     * the entries added so far; the selected value is left unset.
     */
    public static MenuDetalheAdapter buildAdapterYoutube(String pJsonArray, Context pContext) {
        MenuDetalheAdapter oRetorno = new MenuDetalheAdapter(pContext);

        try {
            JSONObject jsonContent;
            JSONArray jsonArray;
            JSONObject jsonObjeto;
            MenuLateral oObjeto;
            jsonContent = new JSONObject(pJsonArray);
            jsonArray = jsonContent.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjeto = (JSONObject) jsonArray.get(i);

                oObjeto = new MenuLateral();
                oObjeto.setValor(jsonObjeto.getString("id"));
                oObjeto.setTexto(jsonObjeto.getJSONObject("snippet").getString("title"));
                if (jsonObjeto.getJSONObject("contentDetails").getInt("itemCount") > 0) {
                    oRetorno.add(oObjeto);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oRetorno;
    }
}
