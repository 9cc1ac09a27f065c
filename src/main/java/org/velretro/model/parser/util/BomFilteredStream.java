package org.velretro.model.parser.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.antlr.runtime.ANTLRStringStream;

/**
 * Provides lexer/parser with BOM filtered and decoded array of characters.
 */
public class BomFilteredStream extends ANTLRStringStream {

        public static final int READ_BUFFER_SIZE = 512;

        /**
         * Input is always decoded as UTF-8, whatever encoding the file declares.
         */
        public BomFilteredStream(InputStream input) throws IOException {

                InputStreamReader isr = new InputStreamReader(input, "UTF-8");
        		load(isr);
        }
        
        public void load(InputStreamReader isr) throws IOException {

        	//Throws an IOException if an I/O error occurs 
        	 try {
                 int size= READ_BUFFER_SIZE;
                 int numRead = 0;
                 int pos = 0;

                 // One spare slot beyond the buffer size, since the first character may land at
                 // index 0 before bulk reads start.
                 data = new char[size + 1];

                 char[] firstChar = new char[1];
                 // first char could be BOM char, ignore it
                 numRead = isr.read(firstChar);
                 
                 // 65279 is U+FEFF, the byte order mark; only a leading one is dropped, so pos
                 // stays 0 and the next read overwrites slot 0. An empty stream stores nothing.
                 if (numRead == 1 && firstChar[0] != 65279) {
                         data[0] = firstChar[0];
                         pos = 1;
                 }
                 do {
                	 // grow the data array
                	 if ((pos + size) > data.length) {
                		 // Grows by twice the read size, so each read of up to size chars always
                		 // fits after pos.
                		 char[] newdata = new char[ data.length + size * 2 ]; // add twice the buffer size
                		 System.arraycopy( data, 0, newdata, 0, data.length );
                		 data = newdata;
                	 }
                	 numRead = isr.read(data, pos, size);
                	 // On end of stream numRead is -1, which moves pos back by one.
                	 pos += numRead;
                 } while (numRead != -1);

                 // Adds back the one subtracted by the final -1 read, so n equals the number of
                 // characters stored.
                 n = pos + 1;
         } 
        	 finally {
                 isr.close();
         }
        }
}
