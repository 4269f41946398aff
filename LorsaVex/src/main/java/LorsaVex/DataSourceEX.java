/*
 * Bundles a data source with its name and type: either a ResultSet, optionally with a field list,
 * or an array of string values. GetFlag reports which kind was built, "1" for the string array and
 * "2" for a ResultSet.
 */
package LorsaVex;

import java.sql.ResultSet;

/*
 *  DataSourceEX 是数据管理类，将 ResultSet 或字符串数组连同名称、类型一起管理起来。
 */
public class DataSourceEX {
	private ResultSet m_rsDataSource; // 数据源对象
	private String m_strTypeValue;// 类型
	private String m_strNameValue;// 名字
	private String[] m_arrField;
	private String m_strFlag; // 标志
	private String[] m_arrValue;

	// 构造方法1
	protected DataSourceEX(ResultSet rsDataSource, String strName,
			String strType, String[] arrField) {
		m_rsDataSource = rsDataSource;
		m_strTypeValue = strType;
		m_strNameValue = strName;
		m_arrField = arrField;
	}

	// 构造方法2
	protected DataSourceEX(ResultSet rsDataSource, String strName,
			String strType) {
		// Leaves the field list null, so GetFieldList returns null for objects built this way.
		m_rsDataSource = rsDataSource;
		m_strTypeValue = strType;
		m_strNameValue = strName;
	}

	// 构造方法3
	protected DataSourceEX(String[] arrValue, String strName, String strType) {
		m_strFlag = "1";
		m_arrValue = arrValue;
		m_strTypeValue = strType;
		m_strNameValue = strName;
	}

	protected ResultSet GetData() {
		return m_rsDataSource;
	}

	protected String GetName() {
		return m_strNameValue;
	}

	protected String GetType() {
		return m_strTypeValue;
	}

	protected String[] GetFieldList() {
		return m_arrField;
	}

	protected String GetFlag() {
		// Only the string-array constructor sets the flag, so objects built by either ResultSet
		// constructor yield "2".
		if (m_strFlag == null) {
			return "2";
		} else if (m_strFlag == "") {
			return "2";
		} else {
			return "1";
		}
	}

	protected String[] GetValueList() {
		return m_arrValue;
	}

}
