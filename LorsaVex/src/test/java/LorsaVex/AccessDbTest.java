/*
 * Builds a small Access database with the UCanAccess JDBC driver in a temporary web root. It then
 * checks that LorsaVexServer and LorsaVexActiveX both open the database from the virtual path
 * "/db.mdb" and read its rows in Id order. A path without a leading slash maps to no physical path
 * in Pages, so both connect calls return null and keep the path error message.
 */
package LorsaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccessDbTest {
	@TempDir
	Path root;

	@Test
	void accessFileConnectsByVirtualPath() throws Exception {
		// The try-with-resources closes the creating connection before the classes under test open
		// the same file again.
		try( Connection create = DriverManager.getConnection( "jdbc:ucanaccess://" + root.resolve( "db.mdb" ) + ";newdatabaseversion=V2003" ) ) {
			create.createStatement().execute( "CREATE TABLE Items (Id INTEGER, Label TEXT(20))" );
			create.createStatement().execute( "INSERT INTO Items VALUES (1, 'pen')" );
			create.createStatement().execute( "INSERT INTO Items VALUES (2, 'ink')" );
		}
		Pages pages = new Pages( root );
		LorsaVexServer server = new LorsaVexServer( pages.pageContext );
		LorsaVexActiveX ax = new LorsaVexActiveX( pages.request, pages.response );
		for( Connection conn : new Connection[] { server.ConnectAccessDb( "/db.mdb" ), ax.ConnectAccessDb( "/db.mdb" ) } ) {
			ResultSet rs = conn.createStatement().executeQuery( "SELECT Label FROM Items ORDER BY Id" );
			assertTrue( rs.next() );
			assertEquals( "pen", rs.getString( 1 ) );
			assertTrue( rs.next() );
			assertEquals( "ink", rs.getString( 1 ) );
			conn.close();
		}

		// "db.mdb" lacks the leading "/", so the getRealPath answer set up in Pages is null and
		// the connect call returns null instead of a connection.
		assertNull( server.ConnectAccessDb( "db.mdb" ) );
		assertTrue( server.GetLastError().startsWith( "不能正确的获得虚拟路径的物理路径" ), server.GetLastError() );
		assertNull( ax.ConnectAccessDb( "db.mdb" ) );
		assertTrue( ax.GetLastError().startsWith( "不能正确的获得虚拟路径的物理路径" ), ax.GetLastError() );
	}
}
