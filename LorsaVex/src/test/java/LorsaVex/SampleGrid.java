/*
 * Test fixtures. Build lays aliases and one ETSet over the cells of the server it is given and
 * returns that server. People opens a named H2 in-memory database and resets its PEOPLE table.
 */
package LorsaVex;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Test helper: a 4 x 3 grid with the aliases NAME (1,1) and CITY (1,2), and the ETSet List on rows
 * 2 and 3 with the fields ID (column 1) and NAME (column 2); and an H2 table PEOPLE of three rows.
 */
public class SampleGrid {
	public static LorsaVexServer Build( LorsaVexServer server ) {
		server.CreateTable( 4, 3 );
		server.GetCell( 1, 1 ).SetAliasName( "NAME" );
		server.GetCell( 1, 2 ).SetAliasName( "CITY" );
		// Only rows 2 to 3 and columns 1 to 2 are bound, with column 1 as ID and column 2 as NAME;
		// column 3 and row 4 stay unbound.
		for( int iiRow = 2; iiRow <= 3; iiRow ++ ) {
			for( int iiCol = 1; iiCol <= 2; iiCol ++ ) {
				Cell cell = server.GetCell( iiRow, iiCol );
				cell.SetETSetName( "List" );
				cell.SetFieldName( iiCol == 1 ? "ID" : "NAME" );
			}
		}
		return server;
	}

	public static Connection People( String strDbName ) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the data after the connection closes. The DELETE before the
		// INSERT makes a repeated call with the same name still leave exactly three rows.
		Connection conn = DriverManager.getConnection( "jdbc:h2:mem:" + strDbName + ";DB_CLOSE_DELAY=-1" );
		conn.createStatement().execute( "CREATE TABLE IF NOT EXISTS PEOPLE(ID INT, NAME VARCHAR(20), CITY VARCHAR(20));"
				+ "DELETE FROM PEOPLE; INSERT INTO PEOPLE VALUES (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome'), (3, 'Cid', 'Kyiv')" );
		return conn;
	}
}
