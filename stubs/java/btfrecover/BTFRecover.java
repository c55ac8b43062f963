// Stand-in for btfrecover.BTFRecover (an outside library that is not to be had): the recovery of a file that
// came back over the reverse transfer; here the file's bytes come back as they stand, in text ('t') and binary ('b') mode.
package btfrecover;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BTFRecover {
	private final String filePath;

	public BTFRecover(String filePath) {
		this.filePath = filePath;
	}

	public byte[] Recover(char mode) throws IOException {
		return Files.readAllBytes(Paths.get(filePath));
	}
}
