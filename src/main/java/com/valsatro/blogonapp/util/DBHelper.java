/*
 * Creates the app's local SQLite database: a login table and a comousar table seeded with fourteen
 * rows, grouped by screen name and ordered within each screen, all starting with visualizada = 0.
 * SQLiteOpenHelper runs onCreate once, when the database file does not exist yet.
 */
package com.valsatro.blogonapp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The statements are joined with ';' and split apart again in onCreate, so no statement or
	 * value may contain a ';'. The inserts write NomeTela, Ordem and so on, which match nometela
	 * and ordem because SQLite column names ignore case.
	 */
	private static final String CREATE_SQL = "CREATE TABLE login (" +
			"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			"idusuario BIGINT NOT NULL, " +
			"datalogin DATETIME default current_timestamp)" +
			";" +
			
			"CREATE TABLE comousar (" +
			"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			"idcomousar INTEGER NOT NULL, " +
			"nometela VARCHAR(50) NOT NULL, " +
			"ordem INTEGER NOT NULL, " +
			"nomeimagem VARCHAR(50) NOT NULL, " +
			"visualizada INTEGER NOT NULL)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (1,'mural', 1, 'pop_duvidar.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (2,'mural', 2, 'pop_motivar.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (3,'mural', 3, 'pop_strike.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (4,'mural', 4, 'pop_tempo.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (5,'mural', 5, 'pop_creditos.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (6,'mural', 6, 'pop_pontos.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (7,'descobrir', 1, 'pop_cheat.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (8,'notificacao', 1, 'pop_notificacoes.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (9,'notificacao', 2, 'pop_desafios.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (10,'notificacao', 3, 'pop_mensagens.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (11,'destaques', 1, 'pop_participe.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (12,'destaques', 2, 'pop_popular.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (13,'destaques', 3, 'pop_ranking.png', 0)" +
			"; " +
			"insert into comousar (idcomousar, NomeTela, Ordem, NomeImagem, Visualizada) values (14,'perfil', 1, 'pop_reputacao.png', 0)" +
			";";
			
	
	/**
	 * A null cursor factory makes SQLite use its default cursors; name and version are supplied by
	 * the caller.
	 */
	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * The split leaves blank pieces, such as the text after the final ';', and these are skipped
	 * instead of being passed to execSQL.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs a single statement, so each one of CREATE_SQL is run by itself
		for (String sql : CREATE_SQL.split(";"))
			if (!sql.trim().isEmpty())
				db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}	
}
