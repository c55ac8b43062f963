/*
 * Builds a shell script of ownership commands without running it. The constructor runs ./1.sh and
 * reads its output line by line. For each line it writes one command made of cmd, newuser and
 * filePath joined with the line's last space-separated field. The script is ChangeOwn.sh in the
 * parent directory of filePath. All of the work happens in the constructor, so main only needs to
 * create the object.
 */
package KD.IDP.Service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChangeOwn {
	File ownfile ;
	FileWriter writer;
	BufferedWriter out;
	public ChangeOwn(String cmd,String olduser,String newuser,String filePath) throws IOException{
		File file = new File(filePath);
		// The script sits beside filePath, not inside it: for a filePath of /data/app/, getParent
		// gives /data and the script is /data/ChangeOwn.sh.
		ownfile = this.openFile(file.getParent()+"/ChangeOwn.sh");
		writer = new FileWriter(ownfile);
		out = new BufferedWriter(writer,1000);
		Process ps = Runtime.getRuntime().exec("sh ./1.sh");
		BufferedReader br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
		String line ;
		int i = 0;
		// write one command line per entry, using the last field of each output line
		while((line=br.readLine())!=null){
			// With cmd chown, newuser u and filePath /d/, an output line ending in x.txt becomes
			// "chown u /d/x.txt". filePath is joined without a separator, so it needs a trailing
			// slash.
			String[] ss = line.split(" ");
			out.write(cmd+" "+newuser+" "+filePath+ss[ss.length-1]+"\n");
		}
		out.flush();
		out.close();
	}
	
	private void exec(){
	}
	
    /**
     * Creates any missing parent directories and an empty file. An I/O error or a path with no
     * parent is printed, and the File is returned anyway.
     */
    private File openFile( String m_filePath ) {
        File file = new File( m_filePath );

        try {  // 创建父目录和文件
            if( ! file.getParentFile().exists() ) {
                file.getParentFile().mkdirs();
            }

            if( ! file.exists() ) {
                file.createNewFile();
            }
        } catch( IOException iex ) {
            iex.printStackTrace();
        } catch( NullPointerException nex ) {
            nex.printStackTrace();
        }

        return file;
    }
	
	public static void main(String[] args){
		// Exactly four arguments are needed, in the order cmd, olduser, newuser, filePath.
		if(args.length!=4){
			System.out.println("Input command  olduser user filepath");
		}else{
			try {
				new ChangeOwn(args[0],args[1],args[2],args[3]);
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(1);
			}
		}
	}
}
