package cn.com.seltevo.portal.entity;

/**
 * Describes interface to access binary data.
 */
public interface BinaryEntity {
	
	/**
	 * Raw bytes sent as an application/octet-stream body.
	 */
	byte[] getBytes();

}
