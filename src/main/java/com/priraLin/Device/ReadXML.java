/*
 * DOM parsers that turn XML streams into lists of PictureRecord or Record objects, or into a
 * single ptzStep integer. Each method parses the whole stream and collects every element with one
 * tag name in document order. For each such element it walks only the direct element children,
 * copies the text of known child tags into a fresh object, and ignores unknown tags. A field whose
 * element is empty falls back to "" or a fixed default, while a failure of the whole parse is
 * printed and the method returns what it has collected so far. ReadoutXML and readXML share the
 * same tag-to-setter mapping but differ in stream type, closing and error reporting.
 */
package com.priraLin.Device;

import android.content.Context;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取XML文件工具（获取IP 端口 等信息）
 * 
 */
public class ReadXML {
	/**
	 * Reads DeviceName, UserName, UserNumber and UserPassword from each PictureRecord element;
	 * when a tag is absent, its setter is never called.
	 */
	public static ArrayList<PictureRecord> ReadoutPictureRecordXML(FileInputStream inStream) {
		ArrayList<PictureRecord> records = new ArrayList<PictureRecord>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("PictureRecord");
			for (int i = 0; i < items.getLength(); i++) {
				PictureRecord record = new PictureRecord();
				Element personNode = (Element) items.item(i);
				NodeList childsNodes = personNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = (Node) childsNodes.item(j);
					// Only element children count, so the whitespace text nodes between tags are
					// skipped.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("DeviceName".equals(childNode.getNodeName())) {
							try {
								// For an empty element such as <DeviceName/>, getFirstChild
								// returns null, and the resulting NullPointerException is caught
								// so that "" is stored instead.
								record.setDeviceName(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setDeviceName("");
							}

						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.setUserName(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setUserName("");
							}
						} else if ("UserNumber".equals(childNode.getNodeName())) {
							try {
								record.setUserNumber(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setUserNumber("");
							}
						} else if ("UserPassword".equals(childNode.getNodeName())) {
							try {
								record.setUserPassword(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setUserPassword("");
							}
						}
					}
				}
				// A record is added for every matched element, even one with no recognised
				// children.
				records.add(record);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// This runs on success and on failure, so the caller never has to close the
			// FileInputStream itself.
			close(inStream);
		}
		return records;
	}

	/**
	 * 以DOM解析的方式从输入流中获取解析xml,获取记录
	 * 
	 * @param inStream
	 *          xml数据的文件输入流
	 * @return 解析得到的记录列表
	 */
	public static ArrayList<Record> ReadoutXML(FileInputStream inStream) {
		ArrayList<Record> records = new ArrayList<Record>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			// Searching from root returns Record elements at any depth but never the root itself,
			// so a document whose root is a single Record yields an empty list.
			NodeList items = root.getElementsByTagName("Record");
			for (int i = 0; i < items.getLength(); i++) {
				Record record = new Record();
				Element personNode = (Element) items.item(i);
				NodeList childsNodes = personNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = (Node) childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("Address".equals(childNode.getNodeName())) {
							try {
								record.setAd(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setAd("");
							}

						} else if ("SerialNumber".equals(childNode.getNodeName())) {
							try {
								record.setSerialNumber(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setSerialNumber("");
							}
						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setSn("");
							}
						}  else if ("PlatformPassword".equals(childNode.getNodeName())) {
							try {
								record.setPlatformPassword(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setPlatformPassword("");
							}
						}  else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.SetUn(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.SetUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							// An empty MaxChannel or CurrentChannel falls back to "16" or "0"
							// rather than "", since MyExpandableAdapter and ReadRecord pass these
							// values to Integer.parseInt, which rejects an empty string.
							try {
								record.setMC(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setMC("16");
							}
						} else if ("CurrentChannel".equals(childNode.getNodeName())) {
							try {
								record.setCurrentC(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setCurrentC("0");
							}
						} else if ("Channels".equals(childNode.getNodeName())) {
							// setChannels is called once per Channel child in document order, with
							// "" for an empty one; other child nodes, including whitespace text,
							// fail the name check and are skipped.
							NodeList channels = childNode.getChildNodes();
							for (int k = 0; k < channels.getLength(); k++) {
								Node channelsNode = channels.item(k);
								if ("Channel".equals(channelsNode.getNodeName())) {
									try {
										record.setChannels(channelsNode.getFirstChild().getNodeValue());
									} catch (Exception ex) {
										record.setChannels("");
									}
								}
							}
						}
					}
				}
				records.add(record);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(inStream);
		}
		return records;
	}


	/**
	 * 从输入流解析xml,获取记录；解析失败时提示用户
	 */
	public static ArrayList<Record> readXML(InputStream is, Context context) {
		// 用来保存获得的记录
		ArrayList<Record> records = new ArrayList<Record>();
		// Uses the same mapping as ReadoutXML, so a new tag has to be added in both. The stream is
		// closed at the end of the try; when an exception occurs, the catch shows a Toast and this
		// method does not close the stream.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		DocumentBuilder db = null;
		Document doc = null;

		try {
			db = dbf.newDocumentBuilder();
			// 得到一个DOM解析器
			doc = db.parse(is);
			// 得到doc对象，它代表整个文档
			Element root = doc.getDocumentElement();
			// 得到根节点
			NodeList items = root.getElementsByTagName("Record");
			for (int i = 0; i < items.getLength(); i++) {
				Record record = new Record();
				Element personNode = (Element) items.item(i);
				NodeList childsNodes = personNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = (Node) childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("Address".equals(childNode.getNodeName())) {
							try {
								record.setAd(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setAd("");
							}

						} else if ("SerialNumber".equals(childNode.getNodeName())) {
							try {
								record.setSerialNumber(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setSerialNumber("");
							}
						} else if ("Port".equals(childNode.getNodeName())) {
							try {
								record.setPt(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setPt("");
							}
						} else if ("ShowName".equals(childNode.getNodeName())) {
							try {
								record.setSn(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setSn("");
							}
						} else if ("PlatformPassword".equals(childNode.getNodeName())) {
							try {
								record.setPlatformPassword(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setPlatformPassword("");
							}
						} else if ("UserName".equals(childNode.getNodeName())) {
							try {
								record.SetUn(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.SetUn("");
							}
						} else if ("Password".equals(childNode.getNodeName())) {
							try {
								record.setPw(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setPw("");
							}
						} else if ("MaxChannel".equals(childNode.getNodeName())) {
							try {
								record.setMC(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setMC("16");
							}
						} else if ("CurrentChannel".equals(childNode.getNodeName())) {
							try {
								record.setCurrentC(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								record.setCurrentC("0");
							}
						} else if ("Channels".equals(childNode.getNodeName())) {
							NodeList channels = childNode.getChildNodes();
							for (int k = 0; k < channels.getLength(); k++) {
								Node channelsNode = channels.item(k);
								if ("Channel".equals(channelsNode.getNodeName())) {
									try {
										record.setChannels(channelsNode.getFirstChild().getNodeValue());
									} catch (Exception ex) {
										record.setChannels("");
									}
								}
							}
						}
					}
				}
				records.add(record);
			}

			// 关闭输入流
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The Toast needs a Context, which is why only this parser takes one; the returned
			// list is empty when db.parse itself fails.
			Toast.makeText(context, "解析过程中出现错误，请选择正确的xml文档", 800).show();
		}

		return records;
	}

	/**
	 * 读取本地配置中的云台步长，出错时返回默认值5
	 */
	public static int ReadLocalConfig(FileInputStream inStream) {
		// The method returns 5 for a stream that does not parse, a missing ptzStep element, or
		// ptzStep text that is not an integer.
		int step = 5;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			// Unlike the other parsers, this one searches from the document, so a root element
			// named LocalConfig is matched as well as nested ones.
			NodeList items = dom.getElementsByTagName("LocalConfig");
			// When several ptzStep values are present the last one wins, so 3 then 7 gives 7; an
			// unparseable value still returns 5 at once, even after a valid one.
			for (int i = 0; i < items.getLength(); i++) {
				Element personNode = (Element) items.item(i);
				NodeList childsNodes = personNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = (Node) childsNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("ptzStep".equals(childNode.getNodeName())) {
							try {
								// <ptzStep>8</ptzStep> gives 8, while an empty element or text
								// with spaces such as " 8" throws; the early return that follows
								// still runs the finally block, which closes the stream.
								step = Integer.parseInt(childNode.getFirstChild().getNodeValue());
							} catch (Exception ex) {
								return 5;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			step = 5;
		} finally {
			close(inStream);
		}
		return step;
	}

	/**
	 * Shared by the FileInputStream parsers; a failing close is only printed, so it never replaces
	 * the method's result.
	 */
	private static void close(FileInputStream inStream) {
		try {
			inStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
