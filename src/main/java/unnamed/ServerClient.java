/*
 * Sends the player's profile and score to a server and turns the reply into ranking data for the
 * game screen. send builds a binary request and starts run on a new thread, so it returns at once.
 * run retries doRequest, which posts the body over HTTP and stores the reply. handleResponse then
 * parses the reply into results and calls the game screen. The state field blocks a second send
 * until the current one has ended.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ServerClient implements Runnable {
	
	public static int gameId;
	public static int clientVersion; 

	public static String serverUrl;
	
	private static ServerClient instance;
	
	private byte[] requestBody;
	private byte[] responseBody;
	
	/**
	 * 0 means idle and 0x0a means a request is in flight; every path through handleResponse sets
	 * it back to 0.
	 */
	private byte state = 0;
	
	private boolean fullSync;
	
	public Vector results;
	
	public static ServerClient getInstance() {
		if (instance == null) {
			instance = new ServerClient();
		}
		
		return instance;
	}

	public final void send(boolean fullSync) {
		byte[] body = null;
		
		// This is set before the idle check, so a call made while busy still changes the flag that
		// the pending reply will read.
		this.fullSync = fullSync;
		
		if (state == 0) {
			state = 0x0a;
			
	        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
	        
	        try {
	            // The write order is the request layout. Each writeUTF adds a two-byte length
	            // prefix.
	            dataOutputStream.writeByte(1);
	            dataOutputStream.writeInt(4);
	            dataOutputStream.writeByte(1);
	            dataOutputStream.writeByte(10);
		        dataOutputStream.writeUTF(GameResources.getProfileName());
		        dataOutputStream.writeUTF(GameScreen.getNameText());
		        dataOutputStream.writeUTF(GameScreen.getCodeText());
		        dataOutputStream.writeInt(clientVersion);
	            dataOutputStream.writeInt(gameId);
	            dataOutputStream.writeInt(14);
	            dataOutputStream.writeBoolean(fullSync);
	            dataOutputStream.writeInt(GameScreen2.getTotalScore());
	            dataOutputStream.writeByte(3);
	            dataOutputStream.writeByte(3);
	            
	            // If any write throws, body stays null, every attempt in run fails, and the reply
	            // is handled as a failure.
	            body = byteArrayOutputStream.toByteArray();

	            dataOutputStream.close();
	            byteArrayOutputStream.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
			requestBody = body;

			Thread t = new Thread(this);
			t.start();
		}
	}

    public final void run() {
    	int code = 0;
    	
        // Allows up to five attempts. An IOException is stored as -1 and any other exception as
        // -2, and both retry. The first attempt that returns stops the loop, whatever its HTTP
        // status. Example: two IOExceptions followed by a 404 leave code as 404.
        for (int i = 0; i < 5; ++i) {
            try {
                code = doRequest();
            } catch (IOException e) {
                code = -1;
            	continue;
            } catch (Exception e) {
                code = -2;
            	continue;
            }

            break;
        }
        
        // o corpo é mantido durante as tentativas
        requestBody = null;
        
        handleResponse(code);
    }
    
    private int doRequest() throws IOException {
    	HttpConnection httpConn = null;
    	InputStream dataInStream = null;
    	ByteArrayOutputStream byteArrayOutputStream = null;
    	
    	byte[] newRequestBody = requestBody;
    	int responseCode;

    	synchronized (this) {
    		try {
    			// openConnection makes up to three tries of its own, so one send can open up to
    			// fifteen connections.
    			httpConn = openConnection(newRequestBody.length);

    			OutputStream out = httpConn.openOutputStream();
	            out.write(newRequestBody);
	            out.close();
	            
	    		responseCode = httpConn.getResponseCode();
	    		if (isSuccess(responseCode)) {
	    			int ch;
	
	    			dataInStream = httpConn.openDataInputStream();
		    		byteArrayOutputStream = new ByteArrayOutputStream();
		    		
		    		// Reads the reply one byte at a time until the end of the stream.
		    		while ((ch = dataInStream.read()) != -1) {
		    			byteArrayOutputStream.write((byte)ch);
					}
		    		
		    		responseBody = byteArrayOutputStream.toByteArray();
		    		// An empty 2xx body becomes -3, which handleResponse treats as a failure.
		    		if (responseBody.length == 0) {
		    			responseCode = -3;
		    		}
	    		}
	        } finally {
	            // The input stream, the buffer and the connection are closed whether the exchange
	            // succeeds or throws.
	            if (dataInStream != null) {
	            	dataInStream.close();
	            }
	            if (byteArrayOutputStream != null) {
	            	byteArrayOutputStream.close();
	            }
	            if (httpConn != null) {
	            	httpConn.close();
	            }
	        }
    	}
    	
    	return responseCode;
    }
    
    private static HttpConnection openConnection(int requestLength) throws IOException {
        HttpConnection httpConn = null;
        // Each failed open is printed and followed by a 3-second sleep. After three failures an
        // IOException is thrown, which run records as -1.
        for (int i = 0; i < 3; ++i) {
            try {
            	httpConn = (HttpConnection) Connector.open(serverUrl, Connector.READ_WRITE);
                httpConn.setRequestMethod("POST");

                httpConn.setRequestProperty("Content-Length", String.valueOf(requestLength));
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpConn.setRequestProperty("Content-Language", "en-US");
                httpConn.setRequestProperty("Accept", "*/*");
                httpConn.setRequestProperty("Connection", "close");
               
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException interruptedException) {
                }
                
                continue;
            }
           
            if (httpConn != null) {
                break;
            }
           
            try {
                Thread.sleep(3000);
            } catch (InterruptedException interruptedException) {}
        }
        
        if (httpConn == null) {
        	throw new IOException("Erro ao tentar estabelecer conexao");
        }
        
        return httpConn;
    }
    
	private static boolean isSuccess(int status) {
		// Only 2xx statuses count as success.
		if (status >= 200 && status < 300) {
			return true;
		}
		
		return false;
	}
    
	private void handleResponse(int responseCode) {
    	// Every failure code, any non-2xx status, and a reply never received all end the same way:
    	// state is reset and -1 is reported.
    	if (this.responseBody == null || responseCode == -1 ||
    			responseCode == -2 || responseCode == -3 || !ServerClient.isSuccess(responseCode)) {
    		this.state = 0;
    		ServerClient.reportCode((byte) -1);
    		return;
    	}
    	
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.responseBody);
		DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		
		try {
			// The first byte picks the kind of reply: negative for an error, 0x0b for a ranking,
			// and anything else counts as failure.
			byte opId = dataInputStream.readByte();
			
			if (opId < 0) {
				byte reason = dataInputStream.readByte();

				this.state = 0;

				// For reason -6 a string follows; it becomes the only element of results before
				// the reason is reported.
				if (reason == -6) {
					this.results = null;
					this.results = new Vector(1);
					
					this.results.addElement(dataInputStream.readUTF());

					this.results.trimToSize();
				}

				ServerClient.reportCode(reason);

				return;
			} else if (opId == 0x0b) {
				
				GameResources.setProfileName(dataInputStream.readUTF());
				GameResources.setProfileTag(dataInputStream.readUTF());
				
				byte len = dataInputStream.readByte();
				
				this.results = null;
				// Each row adds four elements: an Integer, a Byte, a String, and a second int
				// stored as a String. Example: len 3 gives 12 elements, with row i starting at
				// index 4*i.
				this.results = new Vector(len * 4);
				
				for (int i = 0; i < len; i++) {
					this.results.addElement(new Integer(dataInputStream.readInt()));
					this.results.addElement(new Byte(dataInputStream.readByte()));
					this.results.addElement(dataInputStream.readUTF());
					this.results.addElement(String.valueOf(dataInputStream.readInt()));
				
				}
				
				this.results.trimToSize();

				// State is reset before showRankingResult so a new send can start from there.
				this.state = 0;
				
				// The screen receives the opposite of the fullSync flag that send stored.
				GameScreen.showRankingResult(!this.fullSync);
			} else {
				this.state = 0;
				
				ServerClient.reportCode((byte) -1);
				
				return;
			}
		} catch (Exception e) {
			// Any read error, such as a reply cut short, is reported as -1.
			this.state = 0;
			
			ServerClient.reportCode((byte) -1);
			
			return;
		}
    }
    
    /**
     * Every failure path in this class passes either -1 or the server's negative reason byte here.
     */
    private static void reportCode(byte code) {
    	MIDletController.getInstance().gameScreen.switchTo(0, 27, code);
    }

}
