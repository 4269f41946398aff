/*
 * Registers with DriverManager on load; unlike the real ODBC bridge, connect requires a DBQ= part
 * in the URL and reopens that file through jdbc:ucanaccess.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the JDBC-ODBC bridge driver, which left Java after version 7, and the Microsoft Access
 * ODBC driver behind it: takes jdbc:odbc: URLs and hands the file named by DBQ to UCanAccess.
 */
public class JdbcOdbcDriver implements Driver {
	private static final Pattern m_patternDbq = Pattern.compile( "(?i)(?:^|;)\\s*DBQ=([^;]*)" );

	static {
		try {
			DriverManager.registerDriver( new JdbcOdbcDriver() );
		}
		catch( SQLException erro ) {
			throw new ExceptionInInitializerError( erro );
		}
	}

	@Override
	public boolean acceptsURL( String strUrl ) {
		return strUrl != null && strUrl.startsWith( "jdbc:odbc:" );
	}

	@Override
	public Connection connect( String strUrl, Properties info ) throws SQLException {
		if( !acceptsURL( strUrl ) ) { return null; }
		Matcher matcher = m_patternDbq.matcher( strUrl.substring( "jdbc:odbc:".length() ) );
		if( !matcher.find() ) {
			throw new SQLException( "No DBQ file in " + strUrl );
		}
		return DriverManager.getConnection( "jdbc:ucanaccess://" + matcher.group( 1 ).trim(), info );
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo( String strUrl, Properties info ) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
