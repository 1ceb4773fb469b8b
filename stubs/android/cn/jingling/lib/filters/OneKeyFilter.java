// Stands in for the Motu filter SDK's OneKeyFilter: changes the picture's pixels as the filter's label says (sepia for the vintage ones, a pink, green, blue or warm cast, whitening, a soft blur, a dark vignette, more saturation or contrast); an unknown label leaves it as it is.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class OneKeyFilter extends Filter {
	private final String label;

	public OneKeyFilter(String label) {
		this.label = label == null ? "" : label;
	}

	/** 处理给进来的位图（可改的就地改，否则改它的拷贝）并返回结果 */
	public Bitmap apply(Context context, Bitmap bitmap) {
		Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = out.getWidth();
		int h = out.getHeight();
		int[] px = new int[w * h];
		out.getPixels(px, 0, w, 0, 0, w, h);
		switch (label) {
		case "clfugu": // 复古
		case "clfuguscenery":
			each(px, (r, g, b) -> sepia(r, g, b, 1f));
			break;
		case "clfood4": // 咖啡
			each(px, (r, g, b) -> sepia(r, g, b, 0.8f));
			break;
		case "ctianmei": // 甜蜜：偏粉
			each(px, (r, g, b) -> rgb(r + 35, g + 5, b + 20));
			break;
		case "clvivid": // 暮色：暗而偏橙
			each(px, (r, g, b) -> rgb(r * 0.9f + 15, g * 0.72f, b * 0.55f));
			break;
		case "cllomo": // 神秘、Lomo：四角压暗，对比加强
		case "cllomoscenery":
			vignette(px, w, h);
			each(px, (r, g, b) -> contrast(r, g, b, 1.3f));
			break;
		case "clrixi": // 森女：偏绿
			each(px, (r, g, b) -> rgb(r * 0.9f, g + 30, b * 0.9f));
			break;
		case "clweimei": // 女神：提亮
			each(px, (r, g, b) -> rgb(r + 30, g + 30, b + 30));
			break;
		case "cmeibai": // 嫩白：向白色靠
			each(px, (r, g, b) -> rgb(r + (255 - r) * 0.35f, g + (255 - g) * 0.35f, b + (255 - b) * 0.35f));
			break;
		case "justsmooth": // 柔肤：3x3 均值模糊
			px = blur(px, w, h);
			break;
		case "cmenghuan": // 梦幻：偏紫、提亮
			each(px, (r, g, b) -> rgb(r + 20, g + 5, b + 45));
			break;
		case "cqingxin": // 清新：偏青、提亮
			each(px, (r, g, b) -> rgb(r, g + 15, b + 30));
			break;
		case "clrise": // 流年：褪色偏暖
			each(px, (r, g, b) -> rgb(r * 0.75f + 55, g * 0.75f + 45, b * 0.75f + 30));
			break;
		case "clwalden": // 沉静：降饱和、偏蓝
			each(px, (r, g, b) -> {
				float gray = gray(r, g, b);
				return rgb((r + gray) / 2, (g + gray) / 2, (b + gray) / 2 + 20);
			});
			break;
		case "clhefe": // 午后：暖、对比加强
			each(px, (r, g, b) -> contrast(Math.min(255, r + 20), g + 5, Math.max(0, b - 15), 1.2f));
			break;
		case "cqiuse": // 秋色：偏橙黄
			each(px, (r, g, b) -> rgb(r + 30, g + 10, b - 30));
			break;
		case "clfood1": // 鲜美：更饱和
			each(px, (r, g, b) -> saturate(r, g, b, 1.5f));
			break;
		case "clfood2": // 热情：偏红
			each(px, (r, g, b) -> rgb(r + 40, g, b - 10));
			break;
		case "clfood3": // 冷酒：偏蓝
			each(px, (r, g, b) -> rgb(r - 20, g, b + 40));
			break;
		case "clfood5": // 下午茶：暖而亮
			each(px, (r, g, b) -> rgb(r + 25, g + 15, b));
			break;
		case "clfood6": // 大餐：饱和、对比都加强
			each(px, (r, g, b) -> {
				int c = saturate(r, g, b, 1.3f);
				return contrast((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, 1.2f);
			});
			break;
		case "hei_bai": // 黑白
			each(px, (r, g, b) -> {
				float gray = gray(r, g, b);
				return rgb(gray, gray, gray);
			});
			break;
		default:
			return out;
		}
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	private interface Op {
		int apply(int r, int g, int b);
	}

	private static void each(int[] px, Op op) {
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = (c & 0xff000000) | (op.apply((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff) & 0xffffff);
		}
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	private static int rgb(float r, float g, float b) {
		return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static float gray(int r, int g, int b) {
		return 0.299f * r + 0.587f * g + 0.114f * b;
	}

	private static int sepia(int r, int g, int b, float k) {
		return rgb(k * (0.393f * r + 0.769f * g + 0.189f * b), k * (0.349f * r + 0.686f * g + 0.168f * b),
				k * (0.272f * r + 0.534f * g + 0.131f * b));
	}

	private static int saturate(int r, int g, int b, float s) {
		float gray = gray(r, g, b);
		return rgb(gray + (r - gray) * s, gray + (g - gray) * s, gray + (b - gray) * s);
	}

	private static int contrast(int r, int g, int b, float c) {
		return rgb((r - 128) * c + 128, (g - 128) * c + 128, (b - 128) * c + 128);
	}

	private static void vignette(int[] px, int w, int h) {
		float cx = (w - 1) / 2f;
		float cy = (h - 1) / 2f;
		float max = cx * cx + cy * cy;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float d = max == 0 ? 0 : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
				float k = 1 - 0.6f * d;
				int c = px[y * w + x];
				px[y * w + x] = (c & 0xff000000) | rgb(((c >> 16) & 0xff) * k, ((c >> 8) & 0xff) * k, (c & 0xff) * k);
			}
		}
	}

	private static int[] blur(int[] px, int w, int h) {
		int[] out = new int[px.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0, n = 0;
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						int xx = x + dx, yy = y + dy;
						if (xx >= 0 && xx < w && yy >= 0 && yy < h) {
							int c = px[yy * w + xx];
							r += (c >> 16) & 0xff;
							g += (c >> 8) & 0xff;
							b += c & 0xff;
							n++;
						}
					}
				}
				out[y * w + x] = (px[y * w + x] & 0xff000000) | rgb(r / (float) n, g / (float) n, b / (float) n);
			}
		}
		return out;
	}
}
