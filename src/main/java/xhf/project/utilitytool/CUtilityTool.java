package xhf.project.utilitytool;

import java.io.File;

public class CUtilityTool {
	/**
	 * 删除文件
	 * @param strFilePath 文件路径
	 * @return 删除是否成功
	 */
	public static boolean DeleteFile(String strFilePath){
		return new File(strFilePath).delete();
	}

	/**
	 * 判断文件是否存在
	 * @param strFilePath 文件路径
	 * @return 文件是否存在
	 */
	public static boolean IsExistFile(String strFilePath){
		return new File(strFilePath).exists();
	}
}
