package servidor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * The JUnit runner of the tests and of the start: Robolectric, with the stub server started
 * first. The server's classes (and Gson, which they share with the Twitter stand-in) stay outside
 * Robolectric's sandboxes, so every sandbox talks to, and reads the state of, one server.
 */
public class ExecutorTestes extends RobolectricTestRunner {

	public ExecutorTestes(Class<?> pClasse) throws InitializationError {
		super(pClasse);
		try {
			ServidorStub.iniciar();
		} catch (IOException e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod pMetodo) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(pMetodo))
				.doNotAcquirePackage("servidor.")
				.doNotAcquirePackage("com.google.gson.")
				.build();
	}
}
